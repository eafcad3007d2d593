/*
 * Supplies the text a wheel column shows for one item.
 */
package com.brabevik.teacher.wheel;

public interface IWheel {
    String getShowText();
}
