// Missing app entity, written from its callers: the reply to a file upload.
package com.brabevik.teacher.entity;

public class ImageItem {
    private String path;

    public String getPath() { return path; }
}
