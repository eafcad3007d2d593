/*
 * Pairs a long date value with a double num, both read-only.
 */
package com.brabevik.teacher.entity;

public class MonthRecordItem {
    private long date;
    private double num;

    public long getDate() { return date; }
    public double getNum() { return num; }
}
