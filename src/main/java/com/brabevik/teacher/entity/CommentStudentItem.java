/*
 * Read-only row with three long ids, student and teacher text and an int status; unlike
 * CommentClassItem it is not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.brabevik.teacher.entity;

public class CommentStudentItem {
    private long studentId;
    private long taskId;
    private long commentDetailId;
    private String studentName;
    private String studentUrl;
    private int status;
    private String teacherName;
    private String commentTime;

    public long getStudentId() { return studentId; }
    public long getTaskId() { return taskId; }
    public long getCommentDetailId() { return commentDetailId; }
    public String getStudentName() { return studentName; }
    public String getStudentUrl() { return studentUrl; }
    public int getStatus() { return status; }
    public String getTeacherName() { return teacherName; }
    public String getCommentTime() { return commentTime; }
}
