/*
 * Holds one teacher's feedback on one student's homework: the student, task and task detail it
 * belongs to, the teacher, a numeric rating with a written remark, and a list of labels that each
 * carry their own id, text and grade. Every field has a getter and a setter, so callers can build
 * an instance step by step.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class HomeWorkUploadItem {
    private String studentId;
    private String taskId;
    private long taskDetailId;
    private long teacherId;
    /**
     * The rating is held as an int, and comentInfo keeps the written remark separately.
     */
    private int comment;
    private String comentInfo;
    /**
     * This stays null until setCommentTaskLabels is called. The getter returns this same list, so
     * changes made through it also change this object.
     */
    private List<CommentTaskLabelsBean> commentTaskLabels;

    public String getStudentId() { return studentId; }
    public void setStudentId(String studentId) { this.studentId = studentId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public long getTaskDetailId() { return taskDetailId; }
    public void setTaskDetailId(long taskDetailId) { this.taskDetailId = taskDetailId; }
    public long getTeacherId() { return teacherId; }
    public void setTeacherId(long teacherId) { this.teacherId = teacherId; }
    public int getComment() { return comment; }
    public void setComment(int comment) { this.comment = comment; }
    public String getComentInfo() { return comentInfo; }
    public void setComentInfo(String comentInfo) { this.comentInfo = comentInfo; }
    public List<CommentTaskLabelsBean> getCommentTaskLabels() { return commentTaskLabels; }
    public void setCommentTaskLabels(List<CommentTaskLabelsBean> commentTaskLabels) { this.commentTaskLabels = commentTaskLabels; }

    /**
     * One label attached to the feedback. Its grade is kept as a string, not a number.
     */
    public static class CommentTaskLabelsBean {
        private int commentLabelId;
        private String commentLabel;
        private String labelGrade;

        public int getCommentLabelId() { return commentLabelId; }
        public void setCommentLabelId(int commentLabelId) { this.commentLabelId = commentLabelId; }
        public String getCommentLabel() { return commentLabel; }
        public void setCommentLabel(String commentLabel) { this.commentLabel = commentLabel; }
        public String getLabelGrade() { return labelGrade; }
        public void setLabelGrade(String labelGrade) { this.labelGrade = labelGrade; }
    }
}
