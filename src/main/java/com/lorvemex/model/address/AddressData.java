/*
 * Holds one delivery address as eleven plain strings and carries it between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and AddressDataCreator reads
 * them back in that same order straight into the package-private fields, so the two must be
 * changed together whenever a field is added, removed or moved. Every field is a String, including
 * the default flag and the region ids, and any of them may be null, since Parcel.writeString and
 * readString carry null through as null.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址信息
 */
public class AddressData implements Parcelable {
    /**
     * 地址ID
     */
    String addressId;
    /**
     * 收货人手机号
     */
    String mobile;
    /**
     * 收货人名字
     */
    String consignee;
    /**
     * 是否默认地址（1,默认；0非默认）
     */
    String isDefault;
    /**
     * 省Id
     */
    String provinceId;
    /**
     * 省名称
     */
    String provinceName;
    /**
     * 市Id
     */
    String cityId;
    /**
     * 市名称
     */
    String cityName;
    /**
     * 区Id
     */
    String areaId;
    /**
     * 区名称
     */
    String areaName;
    /**
     * 详细地址
     */
    String addressDetail;


    /**
     * Leaves every field null; AddressDataCreator calls this constructor and then fills the fields
     * directly.
     */
    public AddressData() {
    }


    @Override
    public String toString() {
        // Prints every field in single quotes, so a null field shows as 'null'; the default flag
        // is labelled is_default here rather than by its field name.
        return "AddressData{" +
                "addressId='" + addressId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", consignee='" + consignee + '\'' +
                ", is_default='" + isDefault + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these eleven writes is the parcel format: AddressDataCreator reads
        // addressId first and addressDetail last, so reordering one side alone shifts every later
        // value into the wrong field.
        dest.writeString(addressId);
        dest.writeString(mobile);
        dest.writeString(consignee);
        dest.writeString(isDefault);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeString(addressDetail);
    }


    /**
     * Android finds this field by the name CREATOR when rebuilding an AddressData from a parcel,
     * so it has to stay public, static and named exactly this.
     */
    public static final Creator<AddressData> CREATOR = new AddressDataCreator();

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    /**
     * Returns the flag exactly as stored, "1" for default and "0" otherwise per the field note;
     * nothing here checks the value, so callers should expect null or other text.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * Stores the value without checking it against the "1"/"0" convention.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
