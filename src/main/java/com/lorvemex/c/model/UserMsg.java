/*
 * Holds a user's profile, token, order counters and region fields as a Realm model, with every
 * value stored as a string. The JSONObject constructor fills all twenty-three fields from one
 * object through parseFromJson, using org.json getString. A single missing key therefore throws
 * JSONException out of the constructor. The no-argument constructor leaves every field null for
 * later setter calls. msgIsview and the four counters have getters but no setters, so
 * parseFromJson assigns them directly.
 */
package com.lorvemex.c.model;

import io.realm.RealmModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 * Realm管理
 *
 */

public class UserMsg implements RealmModel{

    private String userId; //用户ID
    private String token;//用户Token
    private String nickName; //用户昵称
    private String phoneNum;//手机号
    private String avatar;//用户头像地址
    private String serviceLine;//服务热线
    private String slogan;//用户签名
    private String deviceTokens;//设备token
    private String msgIsview;//是否存在未读的信息

    private String countWaitpay;//未付款订单
    private String countWaitsend;//未分配
    private String countWaitreceive;//待完成
    private String countWaitccomment;//未评价

    private String joinStatus;//加盟商入驻状态
    private String isDirectly;//是否有接单权限
    /**
     * Each place level is kept as two strings, for example province and provinceName, read from
     * separate JSON keys. Nothing checks that the two match.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String district;
    private String districtName;
    private String sex;
    private String wechat;

    /**
     * Realm model classes need a public no-argument constructor. This one leaves every field null.
     */
    public UserMsg(){}

    /**
     * Either returns a fully filled object or throws. There is no partial result, because the
     * exception propagates out of the constructor.
     */
    public UserMsg(JSONObject j) throws JSONException {
        this.parseFromJson(j);
    }

    /**
     * Reads keys in a fixed order. If, say, the key city is missing, getString throws at that
     * point, and the fields after it are never set on the object being abandoned.
     */
    private void parseFromJson(JSONObject j) throws JSONException {
        // Several JSON keys differ from the field names: nickname fills nickName, mobile fills
        // phoneNum and head_pic fills avatar.
        this.setUserId(j.getString("user_id"));
        this.setToken(j.getString("token"));
        this.setNickName(j.getString("nickname"));
        this.setPhoneNum(j.getString("mobile"));
        this.setAvatar(j.getString("head_pic"));
        this.setServiceLine(j.getString("service_line"));
        this.setSlogan(j.getString("slogan"));
        // The key view_num lands in msgIsview. No setter exists for it, so the field is assigned
        // directly.
        this.msgIsview = j.getString("view_num");
        this.setJoinStatus(j.getString("join_status"));
        this.setDeviceTokens(j.getString("device_tokens"));
        this.setIsDirectly(j.getString("is_directly"));
        this.setProvince(j.getString("province"));
        this.setProvinceName(j.getString("province_name"));
        this.setCity(j.getString("city"));
        this.setCityName(j.getString("city_name"));
        this.setDistrict(j.getString("district"));
        this.setDistrictName(j.getString("district_name"));
        this.setSex(j.getString("sex"));
        this.setWechat(j.getString("wechat"));
        // The four counters are written only here. They keep the JSON strings as received, so a
        // caller wanting a number must parse them.
        this.countWaitpay = j.getString("count_waitpay");
        this.countWaitsend = j.getString("count_waitsend");
        this.countWaitreceive = j.getString("count_waitreceive");
        this.countWaitccomment = j.getString("count_waitccomment");
    }

    public String getCountWaitccomment() {
        return countWaitccomment;
    }

    public String getCountWaitpay() {
        return countWaitpay;
    }

    public String getCountWaitreceive() {
        return countWaitreceive;
    }

    public String getCountWaitsend() {
        return countWaitsend;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public java.lang.String toString() {
        // Most values come from getters, while msgIsview and the counters are read straight from
        // the fields. The counters are printed under their JSON-style names, such as
        // count_waitpay.
        return "UserMsg{" +
                "userId='" + getUserId() + '\'' +
                ", token='" + getToken() + '\'' +
                ", nickName='" + getNickName() + '\'' +
                ", phoneNum='" + getPhoneNum() + '\'' +
                ", avatar='" + getAvatar() + '\'' +
                ", serviceLine='" + getServiceLine() + '\'' +
                ", slogan='" + getSlogan() + '\'' +
                ", deviceTokens='" + getDeviceTokens() + '\'' +
                ", msgIsview='" + msgIsview + '\'' +
                ", count_waitpay='" + countWaitpay + '\'' +
                ", count_waitsend='" + countWaitsend + '\'' +
                ", count_waitreceive='" + countWaitreceive + '\'' +
                ", count_waitccomment='" + countWaitccomment + '\'' +
                ", joinStatus='" + getJoinStatus() + '\'' +
                ", isDirectly='" + getIsDirectly() + '\'' +
                ", province='" + getProvince() + '\'' +
                ", provinceName='" + getProvinceName() + '\'' +
                ", city='" + getCity() + '\'' +
                ", cityName='" + getCityName() + '\'' +
                ", district='" + getDistrict() + '\'' +
                ", districtName='" + getDistrictName() + '\'' +
                ", sex='" + getSex() + '\'' +
                ", wechat='" + getWechat() + '\'' +
                '}';
    }

    public void setDistrict(java.lang.String district) {
        this.district = district;
    }

    public java.lang.String getServiceLine() {
        return serviceLine;
    }

    public void setPhoneNum(java.lang.String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAvatar(java.lang.String avatar) {
        this.avatar = avatar;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setDistrictName(java.lang.String districtName) {
        this.districtName = districtName;
    }

    public java.lang.String getDistrictName() {
        return districtName;
    }

    public void setIsDirectly(java.lang.String isDirectly) {
        this.isDirectly = isDirectly;
    }

    public void setSlogan(java.lang.String slogan) {
        this.slogan = slogan;
    }

    public void setDeviceTokens(java.lang.String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

    public void setJoinStatus(java.lang.String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public java.lang.String getUserId() {
        return userId;
    }

    public void setServiceLine(java.lang.String serviceLine) {
        this.serviceLine = serviceLine;
    }

    public void setCity(java.lang.String city) {
        this.city = city;
    }

    public java.lang.String getIsDirectly() {
        return isDirectly;
    }

    public void setProvinceName(java.lang.String provinceName) {
        this.provinceName = provinceName;
    }

    public void setToken(java.lang.String token) {
        this.token = token;
    }

    public void setProvince(java.lang.String province) {
        this.province = province;
    }

    public void setNickName(java.lang.String nickName) {
        this.nickName = nickName;
    }

    public void setWechat(java.lang.String wechat) {
        this.wechat = wechat;
    }

    public java.lang.String getPhoneNum() {
        return phoneNum;
    }

    public void setSex(java.lang.String sex) {
        this.sex = sex;
    }

    public java.lang.String getDistrict() {
        return district;
    }

    public void setCityName(java.lang.String cityName) {
        this.cityName = cityName;
    }

    public String getDeviceTokens() {
        return deviceTokens;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getMsgIsview() {
        return msgIsview;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSex() {
        return sex;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getWechat() {
        return wechat;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }
}
