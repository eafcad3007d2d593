// Missing app entity, written from its callers: the hours used of the hours bought.
package com.brabevik.teacher.entity;

public class TotalChartEntity {
    private float consum;
    private float total;

    public float getConsum() { return consum; }
    public float getTotal() { return total; }
}
