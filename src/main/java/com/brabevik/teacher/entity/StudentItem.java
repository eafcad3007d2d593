/*
 * A student row with an id, number, name and pic, remaining hours as a float, an expiration date
 * as a long, and bindCount and overdue as ints. All fields are read-only.
 */
package com.brabevik.teacher.entity;

public class StudentItem {
    private String id;
    private String number;
    private String name;
    private String pic;
    private float remainHour;
    private long expirationDate;
    private int bindCount;
    private int overdue;

    public String getId() { return id; }
    public String getNumber() { return number; }
    public String getName() { return name; }
    public String getPic() { return pic; }
    public float getRemainHour() { return remainHour; }
    public long getExpirationDate() { return expirationDate; }
    public int getBindCount() { return bindCount; }
    public int getOverdue() { return overdue; }
}
