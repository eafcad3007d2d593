/*
 * Read-only course row: string id, name, subject and mode, and pic as a list of strings that is
 * null when not filled.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class CourseListItem {
    private String courseId;
    private List<String> pic;
    private String courseName;
    private String subject;
    private String mode;

    public String getCourseId() { return courseId; }
    public List<String> getPic() { return pic; }
    public String getCourseName() { return courseName; }
    public String getSubject() { return subject; }
    public String getMode() { return mode; }
}
