/*
 * A week tab with a label, a select flag, and from and to times kept as strings, all read-only.
 */
package com.brabevik.teacher.entity;

public class WeekTab {
    private String week;
    private boolean select;
    private String fromTime;
    private String toTime;

    public String getWeek() { return week; }
    public boolean isSelect() { return select; }
    public String getFromTime() { return fromTime; }
    public String getToTime() { return toTime; }
}
