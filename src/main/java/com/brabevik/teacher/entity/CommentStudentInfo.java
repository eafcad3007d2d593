/*
 * Holds a student comment: a numeric score as a double, a text, and a list of labels, each with a
 * text and an int id.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class CommentStudentInfo {

    /**
     * Because this is a double, a score such as 4.5 keeps its fraction, unlike the int comment in
     * CommentUpload.
     */
    private double comment;
    private String commentInfo;
    /**
     * This stays null until set, and no empty list is created for it.
     */
    private List<CommentStudentLabelsBean> commentStudentLabels;

    public double getComment() {
        return comment;
    }

    public void setComment(double comment) {
        this.comment = comment;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public List<CommentStudentLabelsBean> getCommentStudentLabels() {
        return commentStudentLabels;
    }

    public void setCommentStudentLabels(List<CommentStudentLabelsBean> commentStudentLabels) {
        this.commentStudentLabels = commentStudentLabels;
    }

    /**
     * Each label carries an int id, while CommentUpload's labels use a long id.
     */
    public static class CommentStudentLabelsBean {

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
