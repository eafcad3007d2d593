package com.brabevik.teacher.entity.recordlessons;

/**
 * A teacher's string id and name, read-only through getters.
 */
public class LessonTeacherBean {
    private String teacherId;
    private String name;

    public String getTeacherId() { return teacherId; }
    public String getName() { return name; }
}
