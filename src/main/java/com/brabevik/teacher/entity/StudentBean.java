/*
 * A student with an id, name, pic and status, plus an isSelected flag. PublishHomeworkActivity
 * toggles that flag on tap and filters on it to build studentIds.
 */
package com.brabevik.teacher.entity;

public class StudentBean {
    private String studentId;
    private String name;
    private String pic;
    private int status;
    private boolean isSelected;

    public String getStudentId() { return studentId; }
    public String getName() { return name; }
    public String getPic() { return pic; }
    public int getStatus() { return status; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
}
