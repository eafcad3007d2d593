/*
 * A course's string id and name, read-only through getters.
 */
package com.brabevik.teacher.entity.recordlessons;

public class LessonCourseBean {
    private String courseId;
    private String name;

    public String getCourseId() { return courseId; }
    public String getName() { return name; }
}
