/*
 * A read-only summary with commentGrep text, a double comment value, student and comment counts,
 * and commentRate kept as a string.
 */
package com.brabevik.teacher.entity;

public class TeacherEvaEntity {
    private String commentGrep;
    private double comment;
    private int studentNum;
    private int commentNum;
    private String commentRate;

    public String getCommentGrep() { return commentGrep; }
    public double getComment() { return comment; }
    public int getStudentNum() { return studentNum; }
    public int getCommentNum() { return commentNum; }
    public String getCommentRate() { return commentRate; }
}
