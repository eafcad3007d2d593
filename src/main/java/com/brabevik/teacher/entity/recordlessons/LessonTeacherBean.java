// Missing app entity, written from its callers: a teacher to record a lesson for.
package com.brabevik.teacher.entity.recordlessons;

public class LessonTeacherBean {
    private String teacherId;
    private String name;

    public String getTeacherId() { return teacherId; }
    public String getName() { return name; }
}
