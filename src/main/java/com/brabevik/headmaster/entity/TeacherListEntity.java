/*
 * Read-only row of a teacher list with a long id, an int sex code and text fields; with no
 * setters, values come only from reflective filling.
 */
package com.brabevik.headmaster.entity;

public class TeacherListEntity {
    private long id;
    private String name;
    /**
     * sex is an int here, while TeacherDetailEntity keeps it as a String.
     */
    private int sex;
    private String imagePath;
    private String teacherLevel;
    private String workStatus;
    private int workDays;
    private String mobile;

    public long getId() { return id; }
    public String getName() { return name; }
    public int getSex() { return sex; }
    public String getImagePath() { return imagePath; }
    public String getTeacherLevel() { return teacherLevel; }
    public String getWorkStatus() { return workStatus; }
    public int getWorkDays() { return workDays; }
    public String getMobile() { return mobile; }
}
