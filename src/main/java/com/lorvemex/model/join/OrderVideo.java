/*
 * Tracks one video's local path, remote URL, a progress value and a loaded flag, all set and read
 * through plain accessors.
 */
package com.lorvemex.model.join;

public class OrderVideo {

    private String localPath;
    private String urlPath;
    /**
     * Starts at 0 and is stored exactly as given. No range is enforced, so callers decide whether
     * it holds a fraction or a percentage.
     */
    private double percent = 0;
    /**
     * Starts false and changes only through setLoad.
     */
    private boolean isLoad =false;

    @Override
    public String toString() {

        return "OrderVideo{" +
                "localPath='" + localPath + '\'' +
                ", urlPath='" + urlPath + '\'' +
                ", percent=" + percent +
                ", isLoad=" + isLoad +
                '}';
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setLoad(boolean load) {
        this.isLoad = load;
    }
}
