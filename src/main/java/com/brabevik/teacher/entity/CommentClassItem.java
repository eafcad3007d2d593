/*
 * Serializable read-only item for one lesson: long task id, date, time and place fields as text,
 * and three int counts.
 */
package com.brabevik.teacher.entity;

import java.io.Serializable;

public class CommentClassItem implements Serializable {
    private long taskId;
    private String studentHour;
    private String dateDay;
    private String week;
    private String dateTime;
    private String teacherName;
    private String courseName;
    private String className;
    private String classRoom;
    /**
     * toBeNumber, actualNumber and actualCommentNumber are independent; e.g. 20, 18 and 5 are kept
     * as given, with no check that one bounds another.
     */
    private int toBeNumber;
    private int actualNumber;
    private int actualCommentNumber;

    public long getTaskId() { return taskId; }
    public String getStudentHour() { return studentHour; }
    public String getDateDay() { return dateDay; }
    public String getWeek() { return week; }
    public String getDateTime() { return dateTime; }
    public String getTeacherName() { return teacherName; }
    public String getCourseName() { return courseName; }
    public String getClassName() { return className; }
    public String getClassRoom() { return classRoom; }
    public int getToBeNumber() { return toBeNumber; }
    public int getActualNumber() { return actualNumber; }
    public int getActualCommentNumber() { return actualCommentNumber; }
}
