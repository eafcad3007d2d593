/*
 * A class offered as a choice, with its id, its name and a selected flag that callers can toggle.
 * The id can only be read.
 */
package com.brabevik.teacher.entity;

public class HomeworkClassItem {
    private long classId;
    private String className;
    private boolean selected;

    /** The same flag under the name LeaveActivity uses. */
    public boolean getSelected() { return selected; }

    public long getClassId() { return classId; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
