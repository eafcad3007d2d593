/*
 * Wraps a single path string, exposed only through a getter.
 */
package com.brabevik.teacher.entity;

public class ImageItem {
    private String path;

    public String getPath() { return path; }
}
