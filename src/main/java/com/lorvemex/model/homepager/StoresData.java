/*
 * Holds one merchant listing as sixteen strings, including coordinates and a distance, and carries
 * it through a Parcel. writeToParcel writes from suppliersId to url, and StoresDataCreator reads
 * back in that same order, so both must change together. The fields are declared in two groups
 * around toString, but only the parcel order matters for the format. Coordinates and distance stay
 * as text, and nothing here parses or checks them.
 */
package com.lorvemex.model.homepager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家信息
 */
public class StoresData implements Parcelable {
    /**ID*/
    String suppliersId;
    /**商家类型*/
    String serverType;
    /**地址经度*/
    String lon;
    /**地址纬度*/
    String lat;
    /**商家名称*/
    String suppliersName;
    /**商家图片*/
    String suppliersImg;
    /**商家描述*/
    String suppliersDesc;
    /**商家联系人*/
    String suppliersContacts;
    /**商家联系电话*/
    String suppliersPhone;
    /**省份Id*/
    String  provinceId;

    @Override
    public String toString() {
        // Prints all sixteen fields in parcel order, each in single quotes, including the six
        // declared after this method.
        return "StoresData{" +
                "suppliersId='" + suppliersId + '\'' +
                ", serverType='" + serverType + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", suppliersName='" + suppliersName + '\'' +
                ", suppliersImg='" + suppliersImg + '\'' +
                ", suppliersDesc='" + suppliersDesc + '\'' +
                ", suppliersContacts='" + suppliersContacts + '\'' +
                ", suppliersPhone='" + suppliersPhone + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", districtId='" + districtId + '\'' +
                ", address='" + address + '\'' +
                ", distance='" + distance + '\'' +
                ", suppliersPhoneName='" + suppliersPhoneName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**用户所在市Id*/
    String  cityId;
    /**用户所在区Id*/
    String  districtId;
    /**商家所在具体地址*/
    String  address;
    /**商家与用户距离*/
    String  distance;
    /**
     * suppliersPhoneName and url have no notes; both have getters and setters and are the last two
     * values written to the parcel.
     */
    String  suppliersPhoneName;
    String  url;

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these sixteen writes is the parcel format; StoresDataCreator reads
        // suppliersId first and url last, so inserting or moving a field must be mirrored there.
        dest.writeString(suppliersId);
        dest.writeString(serverType);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(suppliersName);
        dest.writeString(suppliersImg);
        dest.writeString(suppliersDesc);
        dest.writeString(suppliersContacts);
        dest.writeString(suppliersPhone);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(districtId);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(suppliersPhoneName);
        dest.writeString(url);

    }

    /**
     * Android finds this field by the name CREATOR when rebuilding a StoresData from a parcel, so
     * it has to stay public, static and named exactly this.
     */
    public static final Creator<StoresData> CREATOR = new StoresDataCreator();

    public String getAddress() {
        return address;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public String getSuppliersName() {
        return suppliersName;
    }

    public String getSuppliersPhone() {
        return suppliersPhone;
    }

    public String getSuppliersPhoneName() {
        return suppliersPhoneName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the latitude as text with no range check; lat and lon have no getters, so they are
     * read back only through toString or a parcel.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setSuppliersContacts(String suppliersContacts) {
        this.suppliersContacts = suppliersContacts;
    }

    public void setSuppliersDesc(String suppliersDesc) {
        this.suppliersDesc = suppliersDesc;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public void setSuppliersImg(String suppliersImg) {
        this.suppliersImg = suppliersImg;
    }

    public void setSuppliersName(String suppliersName) {
        this.suppliersName = suppliersName;
    }

    public void setSuppliersPhone(String suppliersPhone) {
        this.suppliersPhone = suppliersPhone;
    }

    public void setSuppliersPhoneName(String suppliersPhoneName) {
        this.suppliersPhoneName = suppliersPhoneName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Stores the distance exactly as given; this class fixes no unit and does no calculation from
     * lat and lon.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The district id is held in districtId here, while the address classes use areaId for their
     * area id.
     */
    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
