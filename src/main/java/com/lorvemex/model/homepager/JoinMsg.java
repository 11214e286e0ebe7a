/*
 * Holds a merchant's application status and profile as eighteen strings and carries them through a
 * Parcel. writeToParcel and JoinMsgCreator share one fixed order, from status through suppliersId,
 * so they must be changed together. The fields are package-private so that the creator can fill
 * them directly, and any of them may be null through a round trip. Like AddressData, it also keeps
 * province, city and area as id and name pairs.
 */
package com.lorvemex.model.homepager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家申请状态，商家信息
 */
public class JoinMsg implements Parcelable {
    /**
     * 申请状态：accept(通过申请);pending、agree、nopass(未通过)、quit（退出）.
     */
    String status;
    /**
     * 商家名称
     */
    String name;
    /**
     * This field and the ones below have no notes of their own; every value is kept as given, and
     * nothing in this class checks its format.
     */
    String type;
    String mobile;
    /**
     * joinId is set, parcelled and printed, but has no getter, so other classes see it only
     * through toString or a parcel.
     */
    String joinId;
    String idCartFont;
    String idCartReverse;
    String idCartPeople;
    String supplierLicense;
    String storeName;
    String provinceName;
    String provinceId;
    String cityName;
    String cityId;
    String areaName;
    String areaId;
    String address;
    String suppliersId;

    @Override
    public String toString() {
        // Most fields are printed under snake_case labels rather than their field names, for
        // example joinId as join_id and idCartFont as IDCart_font, so searching output by field
        // name will miss them.
        return "JoinMsg{" +
                "status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", mobile='" + mobile + '\'' +
                ", join_id='" + joinId + '\'' +
                ", IDCart_font='" + idCartFont + '\'' +
                ", IDCart_reverse='" + idCartReverse + '\'' +
                ", IDCart_people='" + idCartPeople + '\'' +
                ", supplier_license='" + supplierLicense + '\'' +
                ", store_name='" + storeName + '\'' +
                ", province_name='" + provinceName + '\'' +
                ", province_id='" + provinceId + '\'' +
                ", city_name='" + cityName + '\'' +
                ", city_id='" + cityId + '\'' +
                ", area_name='" + areaName + '\'' +
                ", area_id='" + areaId + '\'' +
                ", address='" + address + '\'' +
                ", suppliers_id='" + suppliersId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these eighteen writes is the parcel format; JoinMsgCreator reads status
        // first and suppliersId last, and reordering either side alone puts every later value into
        // the wrong field.
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(mobile);
        dest.writeString(joinId);
        dest.writeString(idCartFont);
        dest.writeString(idCartReverse);
        dest.writeString(idCartPeople);
        dest.writeString(supplierLicense);
        dest.writeString(storeName);
        dest.writeString(provinceName);
        dest.writeString(provinceId);
        dest.writeString(cityName);
        dest.writeString(cityId);
        dest.writeString(areaName);
        dest.writeString(areaId);
        dest.writeString(address);
        dest.writeString(suppliersId);
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding a JoinMsg from a parcel, so it
     * has to stay public, static and named exactly this.
     */
    public static final Creator<JoinMsg> CREATOR = new JoinMsgCreator();

    public String getAddress() {
        return address;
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

    public String getIdCartFont() {
        return idCartFont;
    }

    public String getIdCartPeople() {
        return idCartPeople;
    }

    public String getIdCartReverse() {
        return idCartReverse;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the raw status text, such as accept, pending, agree, nopass or quit according to the
     * field note; nothing here limits it to those values, and it may be null.
     */
    public String getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSupplierLicense() {
        return supplierLicense;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplierLicense(String supplierLicense) {
        this.supplierLicense = supplierLicense;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setIdCartFont(String idCartFont) {
        this.idCartFont = idCartFont;
    }

    public void setIdCartPeople(String idCartPeople) {
        this.idCartPeople = idCartPeople;
    }

    public void setIdCartReverse(String idCartReverse) {
        this.idCartReverse = idCartReverse;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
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

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }
}
