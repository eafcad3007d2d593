/*
 * Serializable read-only record of one class session: long class id, text names, hours and dates,
 * and int status and counts.
 */
package com.brabevik.teacher.entity;

import java.io.Serializable;

public class ClassRecord implements Serializable {
    private long classId;
    private String courseName;
    private String className;
    /**
     * consumHour and both dates are kept as text, with no parsing or ordering between classDate
     * and endClassDate.
     */
    private String consumHour;
    private String classDate;
    private String endClassDate;
    private int status;
    private int toBeNum;
    private int leaveNum;
    private int absentNum;

    public long getClassId() { return classId; }
    public String getCourseName() { return courseName; }
    public String getClassName() { return className; }
    public String getConsumHour() { return consumHour; }
    public String getClassDate() { return classDate; }
    public String getEndClassDate() { return endClassDate; }
    public int getStatus() { return status; }
    public int getToBeNum() { return toBeNum; }
    public int getLeaveNum() { return leaveNum; }
    public int getAbsentNum() { return absentNum; }
}
