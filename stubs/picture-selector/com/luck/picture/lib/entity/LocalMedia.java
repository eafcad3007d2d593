// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity): one picked image, as a file on this device.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final boolean compressed;

    public LocalMedia(String path, String compressPath, boolean compressed) {
        this.path = path;
        this.compressPath = compressPath;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /** The system camera and gallery do not crop. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
