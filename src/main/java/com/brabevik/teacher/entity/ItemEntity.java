/*
 * Holds a text label and a numeric count along with graphics objects (a region, a rectangle, a
 * point and two paths) allocated once per instance so callers can fill and reuse them.
 */
package com.brabevik.teacher.entity;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

public class ItemEntity {

    public ItemEntity(String content, double count) {
        this.content = content;
        this.count = count;
    }

    public Region region = new Region();
    public String content;
    public double count;
    public RectF rectBar = new RectF();
    public PointF textPoint = new PointF();
    public Path line = new Path();
    public Path angle = new Path();

}
