/*
 * Two read-only floats, consum and total. Taking a ratio of them needs a check for a total of
 * zero.
 */
package com.brabevik.teacher.entity;

public class TotalChartEntity {
    private float consum;
    private float total;

    public float getConsum() { return consum; }
    public float getTotal() { return total; }
}
