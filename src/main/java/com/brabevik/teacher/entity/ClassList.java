/*
 * Read-only class row with a long id and two names, shown by ClassListAdapter.
 */
package com.brabevik.teacher.entity;

public class ClassList {
    private long classId;
    private String className;
    private String courseName;

    public long getClassId() { return classId; }
    public String getClassName() { return className; }
    public String getCourseName() { return courseName; }
}
