/*
 * Holds one set of header figures as plain fields: hour totals, remaining hours and dates as
 * Strings, and to-be, leave and absent counts as ints. Accessors only read or write their own
 * field, so nothing here keeps remainHour or consumHour consistent with totalHour; callers must
 * set each value themselves.
 */
package com.brabevik.teacher.entity;

public class MonthClassHeaderEntity {

    private String totalHour;
    private String consumHour;
    /**
     * The three counts are ints and default to 0 when never set, while the String fields default
     * to null, so code reading both must handle the two cases differently.
     */
    private int toBeNum;
    private int leaveNum;
    private int absentNum;
    /**
     * Holds a String, not a Map; nothing in this class parses it.
     */
    private String map;
    private String classHoured;
    private String classHourTotal;
    private String remainHour;
    private String expirationDate;

    public String getRemainHour() {
        return remainHour;
    }

    public void setRemainHour(String remainHour) {
        this.remainHour = remainHour;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getConsumHour() {
        return consumHour;
    }

    public void setConsumHour(String consumHour) {
        this.consumHour = consumHour;
    }

    public int getToBeNum() {
        return toBeNum;
    }

    public void setToBeNum(int toBeNum) {
        this.toBeNum = toBeNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getClassHoured() {
        return classHoured;
    }

    public void setClassHoured(String classHoured) {
        this.classHoured = classHoured;
    }

    public String getClassHourTotal() {
        return classHourTotal;
    }

    public void setClassHourTotal(String classHourTotal) {
        this.classHourTotal = classHourTotal;
    }
}
