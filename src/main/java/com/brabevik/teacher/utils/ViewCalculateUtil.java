package com.brabevik.teacher.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets size and margins (top, bottom, left, right) in pixels; with scale they are first scaled
 * by UIUtils (MATCH_PARENT / WRAP_CONTENT stay as they are).
 */
public class ViewCalculateUtil {

    public static void setViewLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                          int leftMargin, int rightMargin, boolean scale) {
        UIUtils uiUtils = UIUtils.getInstance(view.getContext());
        float h = scale ? uiUtils.getHorizontalScaleValue() : 1f;
        float v = scale ? uiUtils.getVerticalScaleValue() : 1f;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width > 0 ? (int) (width * h) : width;
        params.height = height > 0 ? (int) (height * v) : height;
        params.setMargins((int) (leftMargin * h), (int) (topMargin * v), (int) (rightMargin * h), (int) (bottomMargin * v));
        view.setLayoutParams(params);
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                int leftMargin, int rightMargin, boolean scale) {
        setViewLayoutParam(view, width, height, topMargin, bottomMargin, leftMargin, rightMargin, scale);
    }
}
