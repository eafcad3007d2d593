/*
 * UserInfo itself has no fields. The nested DataBean holds a token, teacher, user and school ids,
 * a username, a teacher picture, the school name, an identity, three int flags and a list of role
 * resource ids.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class UserInfo {

    public static class DataBean {
        private String token;
        private long teacherId;
        private long id;
        private long schoolId;
        private String username;
        private String teacherPic;
        private String schoolName;
        private String identity;
        /**
         * ifAuth, ifHandHour and ifCourseTeacher are ints, not booleans, so callers must compare
         * them against numbers.
         */
        private int ifAuth;
        private int ifHandHour;
        private int ifCourseTeacher;
        /**
         * This may be null if it was never filled. The getter returns this same list.
         */
        private List<Integer> roleResourceList;

        public String getToken() { return token; }
        public long getTeacherId() { return teacherId; }
        public long getId() { return id; }
        public long getSchoolId() { return schoolId; }
        public String getUsername() { return username; }
        public String getTeacherPic() { return teacherPic; }
        public String getSchoolName() { return schoolName; }
        public String getIdentity() { return identity; }
        public int getIfAuth() { return ifAuth; }
        public int getIfHandHour() { return ifHandHour; }
        public int getIfCourseTeacher() { return ifCourseTeacher; }
        public List<Integer> getRoleResourceList() { return roleResourceList; }
    }
}
