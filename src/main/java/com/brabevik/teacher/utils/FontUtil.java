package com.brabevik.teacher.utils;

import android.graphics.Paint;

public class FontUtil {

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 文字顶端在 top 时的基线位置
     */
    public static float getFontBaseLine(Paint paint, float top) {
        return top - paint.getFontMetrics().ascent;
    }
}
