package com.brabevik.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息与开关。没有保存过的字符串读出 ""，整数读出 0。
 */
public class SpUtils {
    private static SpUtils instance;
    private SharedPreferences sp;

    public static SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils();
        }
        // Taken from the context each time, so a new Application gets its own file.
        if (context != null) {
            instance.sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getBool(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveBool(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
