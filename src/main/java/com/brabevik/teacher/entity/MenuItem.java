/*
 * A text entry with a selected flag. The text is fixed at construction, while the flag can be
 * toggled afterwards.
 */
package com.brabevik.teacher.entity;

public class MenuItem {
    private String content;
    private boolean selected;

    public MenuItem(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() { return content; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
