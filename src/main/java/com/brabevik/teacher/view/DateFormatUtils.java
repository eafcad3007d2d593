/*
 * Formats millisecond timestamps as text, using a new SimpleDateFormat on each call with the China
 * locale and the device's default time zone.
 */
package com.brabevik.teacher.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * showTime 为 true 时带时分（"yyyy-MM-dd HH:mm"，与 CustomDatePicker 的格式一致），否则只到日
     */
    public static String long2Str(long timestamp, boolean showTime) {
        return long2Str(timestamp, showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    public static String long2Str(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
