package com.brabevik.teacher.utils;

public class TimeUtil {

    /**
     * 从毫秒时间戳 time 到现在过去的整小时数
     */
    public static long getSpaceTime(long time) {
        return (System.currentTimeMillis() - time) / (60 * 60 * 1000);
    }
}
