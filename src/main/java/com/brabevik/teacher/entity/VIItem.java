/*
 * One media entry with an int type, a url and a videoUrl. Every field has a setter, so an entry
 * can be built field by field.
 */
package com.brabevik.teacher.entity;

public class VIItem {
    private int type;
    private String url;
    private String videoUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
}
