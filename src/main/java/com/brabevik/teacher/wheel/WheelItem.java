/*
 * A wheel item whose shown text is the fixed string it was built with.
 */
package com.brabevik.teacher.wheel;

public class WheelItem implements IWheel {

    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    @Override
    public String getShowText() {
        return showText;
    }
}
