/*
 * One lesson in a list, with its date, weekday, start and end times, status code, class and
 * teacher names, and consumHour. consumHour is a string, so it must be parsed before it can be
 * summed.
 */
package com.brabevik.teacher.entity;

public class MonthClassItem {
    private String date;
    private String week;
    private String schoolTime;
    private String finishClassTime;
    private int status;
    private String className;
    private String teacherName;
    private String consumHour;

    public String getDate() { return date; }
    public String getWeek() { return week; }
    public String getSchoolTime() { return schoolTime; }
    public String getFinishClassTime() { return finishClassTime; }
    public int getStatus() { return status; }
    public String getClassName() { return className; }
    public String getTeacherName() { return teacherName; }
    public String getConsumHour() { return consumHour; }
}
