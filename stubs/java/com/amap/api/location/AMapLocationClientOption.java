/*
 * Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location), which no
 * registry serves. The stand-in client reports the device's last known fix, so these settings
 * change nothing.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Spelled as AMap spells it. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }
}
