/*
 * Pairs a local path with a URL path for one image. There are no setters, so both values come only
 * from the two-argument constructor.
 */
package com.lorvemex.model.mall;

public class ImageData {

    private String localPath;
    private String urlPath;

    /**
     * Leaves both paths null, and nothing shown can change them later.
     */
    public ImageData() {

    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    @Override
    public String toString() {

        return "ImageData{" +
                "localPath='" + localPath + '\'' +
                ", urlPath='" + urlPath + '\'' +
                '}';
    }

    public ImageData(String localPath, String urlPath) {
        this.localPath = localPath;
        this.urlPath = urlPath;
    }

}
