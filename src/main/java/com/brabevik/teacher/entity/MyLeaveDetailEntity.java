/*
 * A read-only row with a day, a weekday, time text, a class name and replaceTeacher, all kept as
 * plain strings.
 */
package com.brabevik.teacher.entity;

public class MyLeaveDetailEntity {
    private String dateDay;
    private String week;
    private String dateTime;
    private String className;
    private String replaceTeacher;

    public String getDateDay() { return dateDay; }
    public String getWeek() { return week; }
    public String getDateTime() { return dateTime; }
    public String getClassName() { return className; }
    public String getReplaceTeacher() { return replaceTeacher; }
}
