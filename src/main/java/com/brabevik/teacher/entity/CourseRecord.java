/*
 * Data holder for one lesson record. The time, room, teacher name, status and call time are
 * strings, and so are the four head counts. Class hours are floats, and the detail count and
 * surplus hours are ints. It has only accessors.
 */
package com.brabevik.teacher.entity;

public class CourseRecord {
    private String schoolTime;
    private String classRoom;
    private String teacherName;
    /**
     * Status is free text here, while CourseDetailDm stores its status as an int.
     */
    private String status;
    private String callTime;
    /**
     * The four head counts are strings, so summing them means parsing each one first; without
     * parsing, "3" plus "2" joins to "32".
     */
    private String toBeNumber;
    private String actualNumber;
    private String leaveNumber;
    private String absentNumber;
    /**
     * Floats hold values like 1.5 exactly, but values like 0.1 only approximately, so comparing
     * sums for equality can fail.
     */
    private float classHourTotal;
    private float classHour;
    private int courseDetailCount;
    /**
     * Surplus hours are an int, so a fraction such as 1.5 cannot be stored here, unlike classHour.
     */
    private int surplusClassHour;

    public int getSurplusClassHour() {
        return surplusClassHour;
    }

    public void setSurplusClassHour(int surplusClassHour) {
        this.surplusClassHour = surplusClassHour;
    }

    public float getClassHourTotal() {
        return classHourTotal;
    }

    public void setClassHourTotal(float classHourTotal) {
        this.classHourTotal = classHourTotal;
    }

    public float getClassHour() {
        return classHour;
    }

    public void setClassHour(float classHour) {
        this.classHour = classHour;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getToBeNumber() {
        return toBeNumber;
    }

    public void setToBeNumber(String toBeNumber) {
        this.toBeNumber = toBeNumber;
    }

    public String getActualNumber() {
        return actualNumber;
    }

    public void setActualNumber(String actualNumber) {
        this.actualNumber = actualNumber;
    }

    public String getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(String leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public String getAbsentNumber() {
        return absentNumber;
    }

    public void setAbsentNumber(String absentNumber) {
        this.absentNumber = absentNumber;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCourseDetailCount() {
        return courseDetailCount;
    }

    public void setCourseDetailCount(int courseDetailCount) {
        this.courseDetailCount = courseDetailCount;
    }
}
