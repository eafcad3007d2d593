/*
 * A class with a string id, a name and a double hour value, all read-only.
 */
package com.brabevik.teacher.entity.recordlessons;

public class LessonClassBean {
    private String classId;
    private String name;
    private double hour;

    public String getClassId() { return classId; }
    public String getName() { return name; }
    public double getHour() { return hour; }
}
