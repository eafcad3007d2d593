/*
 * One homework entry for a lesson: date, weekday, start and end times, class, status, task text
 * and timing, teacher, counts and attached media. It implements Serializable so a whole item can
 * travel as an Intent extra. PublishHomeworkActivity reads it that way as "classItem" and builds
 * its class-time line from date, week, schoolTime and finishClassTime.
 */
package com.brabevik.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class HomeworkItem implements Serializable {
    private long taskId;
    private String date;
    private String week;
    private String schoolTime;
    private String finishClassTime;
    private String className;
    private int status;
    private String task;
    private String taskTime;
    private String teacherName;
    /**
     * finishNum, number, numberTotal and remarkNum are strings, so any arithmetic on them needs
     * parsing first.
     */
    private String finishNum;
    private String number;
    private String numberTotal;
    private String remarkNum;
    private List<String> picPaths;
    private String view;
    private String viewPicture;

    public long getTaskId() { return taskId; }
    public String getDate() { return date; }
    public String getWeek() { return week; }
    public String getSchoolTime() { return schoolTime; }
    public String getFinishClassTime() { return finishClassTime; }
    public String getClassName() { return className; }
    public int getStatus() { return status; }
    public String getTask() { return task; }
    public String getTaskTime() { return taskTime; }
    public String getTeacherName() { return teacherName; }
    public String getFinishNum() { return finishNum; }
    public String getNumber() { return number; }
    public String getNumberTotal() { return numberTotal; }
    public String getRemarkNum() { return remarkNum; }
    public List<String> getPicPaths() { return picPaths; }
    public String getView() { return view; }
    public String getViewPicture() { return viewPicture; }
}
