/*
 * A read-only profile with pic, a sex code, mobile, briefIntroduction, schoolName and status. The
 * status is kept as a string.
 */
package com.brabevik.teacher.entity;

public class UserInfoEntity {
    private String pic;
    private int sex;
    private String mobile;
    private String briefIntroduction;
    private String schoolName;
    private String status;

    public String getPic() { return pic; }
    public int getSex() { return sex; }
    public String getMobile() { return mobile; }
    public String getBriefIntroduction() { return briefIntroduction; }
    public String getSchoolName() { return schoolName; }
    public String getStatus() { return status; }
}
