/*
 * Data holder for one student's row: an id, a name and a picture URL as strings, hours and dates
 * as strings, and three int counters. It has no logic, so strings stay null and counters stay 0
 * until set.
 */
package com.brabevik.teacher.entity;

public class ClassStudentItem {
    private String studentId;
    private String studentName;
    private String studentUrl;
    /**
     * Hours are stored as text, so a caller must parse them before any arithmetic; for example,
     * "3" plus "2" joins to "32" instead of adding to 5.
     */
    private String consumeHour;
    private String remainHour;
    /**
     * Dates are stored as raw strings, and no format is checked here.
     */
    private String expirationDate;
    private String classDate;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentUrl() {
        return studentUrl;
    }

    public void setStudentUrl(String studentUrl) {
        this.studentUrl = studentUrl;
    }

    public String getConsumeHour() {
        return consumeHour;
    }

    public void setConsumeHour(String consumeHour) {
        this.consumeHour = consumeHour;
    }

    public String getRemainHour() {
        return remainHour;
    }

    public void setRemainHour(String remainHour) {
        this.remainHour = remainHour;
    }

    public int getToBeNumber() {
        return toBeNumber;
    }

    public void setToBeNumber(int toBeNumber) {
        this.toBeNumber = toBeNumber;
    }

    public int getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(int leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public int getAbsenceNumber() {
        return absenceNumber;
    }

    public void setAbsenceNumber(int absenceNumber) {
        this.absenceNumber = absenceNumber;
    }

    /**
     * These counters are declared after their accessors, which Java allows. Each one defaults to
     * 0.
     */
    private int toBeNumber;
    private int leaveNumber;
    private int absenceNumber;

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
