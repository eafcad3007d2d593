/*
 * Holds one student's evaluation entry. It carries free text, a numeric score kept as a double, an
 * int anonymity marker, the student's name, a time string, a URL string, and a list of course
 * labels, each a text plus an int id. It has no logic beyond getters and setters and, unlike the
 * other entities here, is not Parcelable.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class StudentEvaDetailItem {
    private String commentInfo;
    /**
     * The score is a double, so a value such as 4.5 is kept as is; it is 0.0 when never set.
     */
    private double comment;
    private int anonymous;
    private String studentName;
    private String commentTime;
    private String studentUrl;
    /**
     * The getter and setter pass the same list reference, so changes made to a list after setting
     * it show here; it is null until set.
     */
    private List<CommentCourseLabelsBean> commentCourseLabels;

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public double getComment() {
        return comment;
    }

    public void setComment(double comment) {
        this.comment = comment;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getStudentUrl() {
        return studentUrl;
    }

    public void setStudentUrl(String studentUrl) {
        this.studentUrl = studentUrl;
    }

    public List<CommentCourseLabelsBean> getCommentCourseLabels() {
        return commentCourseLabels;
    }

    public void setCommentCourseLabels(List<CommentCourseLabelsBean> commentCourseLabels) {
        this.commentCourseLabels = commentCourseLabels;
    }

    public static class CommentCourseLabelsBean {
        private String commentLabel;
        private int commentLabelId;

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }

        public int getCommentLabelId() {
            return commentLabelId;
        }

        public void setCommentLabelId(int commentLabelId) {
            this.commentLabelId = commentLabelId;
        }
    }
}
