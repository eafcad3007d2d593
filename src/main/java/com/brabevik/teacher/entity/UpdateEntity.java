/*
 * Release details: an int versionCode that can be compared numerically, a versionName, content
 * text and a url, all read-only.
 */
package com.brabevik.teacher.entity;

public class UpdateEntity {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
}
