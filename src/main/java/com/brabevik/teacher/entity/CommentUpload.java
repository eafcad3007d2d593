/*
 * Bundles a comment with its context: task, teacher and student ids as longs, an int comment, a
 * text, a task detail id as a string, and a list of labels. It only holds values and checks
 * nothing.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class CommentUpload {

    private long taskId;
    private long teacherId;
    private long studentId;
    /**
     * This is an int, so a score taken from CommentStudentInfo's double must be converted; casting
     * 4.5 gives 4.
     */
    private int comment;
    private String comentInfo;
    /**
     * Unlike the other ids, which are longs, the task detail id is a string.
     */
    private String taskDetailId;
    /**
     * This stays null until set; an empty list and a null list are different values.
     */
    private List<CommentCourseStudentLabelsBean> commentCourseStudentLabels;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getComentInfo() {
        return comentInfo;
    }

    public void setComentInfo(String comentInfo) {
        this.comentInfo = comentInfo;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public List<CommentCourseStudentLabelsBean> getCommentCourseStudentLabels() {
        return commentCourseStudentLabels;
    }

    public void setCommentCourseStudentLabels(List<CommentCourseStudentLabelsBean> commentCourseStudentLabels) {
        this.commentCourseStudentLabels = commentCourseStudentLabels;
    }

    /**
     * Each label has a text and a long id, and its setter takes a long, so ids pass through at
     * full width.
     */
    public static class CommentCourseStudentLabelsBean {
        private String commentLabel;

        private long commentLabelId;

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }

        public long getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(long commentLabelId) {
            this.commentLabelId = commentLabelId;
        }
    }
}
