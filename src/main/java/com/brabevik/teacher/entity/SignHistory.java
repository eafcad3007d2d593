/*
 * Holds one clock record: a long clockTime, an address string, an int clockType and two doubles,
 * longitude and dimension, each with a direct getter and setter and no validation.
 */
package com.brabevik.teacher.entity;

public class SignHistory {

    private long clockTime;
    private String address;
    private int clockType;
    private double longitude;
    private double dimension;

    public long getClockTime() {
        return clockTime;
    }

    public void setClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getClockType() {
        return clockType;
    }

    /**
     * The parameter is named type but sets clockType; there is no separate type field.
     */
    public void setClockType(int type) {
        this.clockType = type;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDimension() {
        return dimension;
    }

    public void setDimension(double dimension) {
        this.dimension = dimension;
    }
}
