/*
 * Holds the logged-in session as mutable static strings shared by the whole process; each is null
 * until assigned.
 */
package com.brabevik.teacher;

public class Constant {

    /**
     * 当前登录的会话信息，由 TeachFragment / PMainActivity 从 SpUtils 读入
     */
    public static class AppCach {
        public static String token;
        public static String teacherID;
        public static String schoolId;
        public static String schoolName;
        public static String identity;
        public static String avatar;
    }
}
