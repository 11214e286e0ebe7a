/*
 * Stand-in for AMap location's AMapLocation (com.amap.api.location), which no registry serves:
 * one fix with its address, or an error code.
 */
package com.amap.api.location;

public class AMapLocation {

    public static final int LOCATION_SUCCESS = 0;
    /** No fix could be had (no provider has a last known location). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** The app may not read the location. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(int errorCode) {
        this(errorCode, 0, 0, "", "", "", "", "");
    }

    AMapLocation(int errorCode, double latitude, double longitude, String country, String province,
            String city, String district, String address) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
