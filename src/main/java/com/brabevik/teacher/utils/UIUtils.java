package com.brabevik.teacher.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕相对设计稿（720 x 1280 像素）的缩放比例，首次由 MyApplication 初始化
 */
public class UIUtils {
    private static final float STANDARD_WIDTH = 720f;
    private static final float STANDARD_HEIGHT = 1280f;
    private static UIUtils instance;
    private final float displayWidth;
    private final float displayHeight;

    private UIUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    public static UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context.getApplicationContext());
        }
        return instance;
    }

    public float getHorizontalScaleValue() {
        return displayWidth / STANDARD_WIDTH;
    }

    public float getVerticalScaleValue() {
        return displayHeight / STANDARD_HEIGHT;
    }
}
