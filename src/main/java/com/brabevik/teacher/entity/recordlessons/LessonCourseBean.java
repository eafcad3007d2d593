// Missing app entity, written from its callers: a course to record a lesson for.
package com.brabevik.teacher.entity.recordlessons;

public class LessonCourseBean {
    private String courseId;
    private String name;

    public String getCourseId() { return courseId; }
    public String getName() { return name; }
}
