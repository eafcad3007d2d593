/*
 * Data holder for a homework comment: a long id, a comment value and its text as strings, and a
 * list of graded labels. It has only accessors and checks nothing.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class CommentHomework {

    private long commentDetailId;
    private String commentInfo;
    /**
     * The comment value is a string here, while CommentStudentInfo stores it as a double and
     * CommentUpload as an int.
     */
    private String comment;
    /**
     * This stays null until set, so callers must check it before iterating.
     */
    private List<CommentTaskLabelsBean> commentTaskLabels;

    public long getCommentDetailId() {
        return commentDetailId;
    }

    public void setCommentDetailId(long commentDetailId) {
        this.commentDetailId = commentDetailId;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<CommentTaskLabelsBean> getCommentTaskLabels() {
        return commentTaskLabels;
    }

    public void setCommentTaskLabels(List<CommentTaskLabelsBean> commentTaskLabels) {
        this.commentTaskLabels = commentTaskLabels;
    }

    /**
     * Each label pairs its display text with an int id and an int grade; no range is enforced for
     * the grade.
     */
    public static class CommentTaskLabelsBean {

        private String commentLabel;
        private int commentLabelId;
        private int labelGrade;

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

        public int getLabelGrade() {
            return labelGrade;
        }

        public void setLabelGrade(int labelGrade) {
            this.labelGrade = labelGrade;
        }
    }
}
