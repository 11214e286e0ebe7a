/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity), which no registry
 * serves: one picked file, by its local path, and the path of its compressed (or cropped) copy
 * when the selection asked for compression.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
