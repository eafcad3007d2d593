/*
 * Read-only bean of one teacher's details: text fields for identity, dates and job, int counts,
 * and a double for hours. No setters or constructor exist, so values arrive only by reflective
 * filling such as a JSON converter, and unset fields read null or 0.
 */
package com.brabevik.headmaster.entity;

public class TeacherDetailEntity {
    private String teacherName;
    private String sex;
    /**
     * age and consumFee are held as text, so any arithmetic on them needs parsing by the reader.
     */
    private String age;
    private String telephone;
    private String entryDate;
    private int workDays;
    private String consumFee;
    private int courseNum;
    private double studentHour;
    private int totalStudent;
    private int studentOnline;
    /**
     * studentOnline and studentDead sit beside totalStudent, and classOnline and classDead beside
     * classNum; nothing here makes the parts add up to the total.
     */
    private int studentDead;
    private int classNum;
    private int classOnline;
    private int classDead;
    private String teacherType;
    private String department;
    private String positionType;
    private String jobType;
    private String workStatus;

    public String getTeacherName() { return teacherName; }
    public String getSex() { return sex; }
    public String getAge() { return age; }
    public String getTelephone() { return telephone; }
    public String getEntryDate() { return entryDate; }
    public int getWorkDays() { return workDays; }
    public String getConsumFee() { return consumFee; }
    public int getCourseNum() { return courseNum; }
    public double getStudentHour() { return studentHour; }
    public int getTotalStudent() { return totalStudent; }
    public int getStudentOnline() { return studentOnline; }
    public int getStudentDead() { return studentDead; }
    public int getClassNum() { return classNum; }
    public int getClassOnline() { return classOnline; }
    public int getClassDead() { return classDead; }
    public String getTeacherType() { return teacherType; }
    public String getDepartment() { return department; }
    public String getPositionType() { return positionType; }
    public String getJobType() { return jobType; }
    public String getWorkStatus() { return workStatus; }
}
