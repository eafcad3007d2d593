/*
 * Groups three lists, for teachers, courses and classes, in one container with no logic of its
 * own. Each list stays null until its setter runs, and each setter keeps the caller's list
 * reference rather than a copy, so later changes to that list show through the getter.
 */
package com.brabevik.teacher.entity.recordlessons;

import java.util.List;

public class LessonBean {
    private List<LessonTeacherBean> teacherList;
    private List<LessonCourseBean> courseList;
    private List<LessonClassBean> classList;

    public List<LessonTeacherBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<LessonTeacherBean> teacherList) {
        this.teacherList = teacherList;
    }

    public List<LessonCourseBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<LessonCourseBean> courseList) {
        this.courseList = courseList;
    }

    public List<LessonClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<LessonClassBean> classList) {
        this.classList = classList;
    }
}
