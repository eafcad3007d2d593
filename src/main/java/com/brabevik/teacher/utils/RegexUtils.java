package com.brabevik.teacher.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 简单校验手机号：1 开头的 11 位数字
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches("^1\\d{10}$", input);
    }
}
