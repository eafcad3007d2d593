/*
 * One notification with a name, title, summary, pic, src and date-time text. Every field is a
 * string, exposed only through getters.
 */
package com.brabevik.teacher.entity;

public class NotificationItem {
    private String name;
    private String title;
    private String summary;
    private String pic;
    private String src;
    private String dateTime;

    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getPic() { return pic; }
    public String getSrc() { return src; }
    public String getDateTime() { return dateTime; }
}
