/*
 * A read-only summary with a pic string, an identity string and a school count.
 */
package com.brabevik.teacher.entity;

public class MineInfo {
    private String pic;
    private String identity;
    private int schoolSize;

    public String getPic() { return pic; }
    public String getIdentity() { return identity; }
    public int getSchoolSize() { return schoolSize; }
}
