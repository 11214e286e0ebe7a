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

    /**
     * Some fields are reached through one-letter methods and others directly; the letter pairs
     * below do not share a field.
     */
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
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String district;
    private String districtName;
    private String sex;
    private String wechat;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public UserMsg(){}

    /**
     * Throws JSONException if any expected key is absent, so every key read in parseFromJson must
     * be present; parsing stops at the first missing key and no object is returned.
     */
    public UserMsg(JSONObject j) throws JSONException {
        this.parseFromJson(j);
    }

    private void parseFromJson(JSONObject j) throws JSONException {
        // Key names differ from fields: mobile fills phoneNum, head_pic fills avatar, view_num
        // fills msgIsview and nickname fills nickName.
        this.setUserId(j.getString("user_id"));
        this.l(j.getString("token"));
        this.n(j.getString("nickname"));
        this.b(j.getString("mobile"));
        this.c(j.getString("head_pic"));
        this.i(j.getString("service_line"));
        this.f(j.getString("slogan"));
        // msgIsview and the four count fields are assigned directly rather than through a setter
        // method.
        this.msgIsview = j.getString("view_num");
        this.h(j.getString("join_status"));
        this.g(j.getString("device_tokens"));
        this.e(j.getString("is_directly"));
        this.m(j.getString("province"));
        this.k(j.getString("province_name"));
        this.j(j.getString("city"));
        this.q(j.getString("city_name"));
        this.a(j.getString("district"));
        this.d(j.getString("district_name"));
        this.p(j.getString("sex"));
        this.o(j.getString("wechat"));
        // Counts stay as strings; callers must parse them before comparing or adding.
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

    /**
     * setUserId writes the field directly, while the matching getter is i().
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public java.lang.String toString() {
        return "UserMsg{" +
                "userId='" + i() + '\'' +
                ", token='" + d() + '\'' +
                ", nickName='" + n() + '\'' +
                ", phoneNum='" + p() + '\'' +
                ", avatar='" + m() + '\'' +
                ", serviceLine='" + b() + '\'' +
                ", slogan='" + r() + '\'' +
                ", deviceTokens='" + o() + '\'' +
                ", msgIsview='" + msgIsview + '\'' +
                ", count_waitpay='" + countWaitpay + '\'' +
                ", count_waitsend='" + countWaitsend + '\'' +
                ", count_waitreceive='" + countWaitreceive + '\'' +
                ", count_waitccomment='" + countWaitccomment + '\'' +
                ", joinStatus='" + c() + '\'' +
                ", isDirectly='" + k() + '\'' +
                ", province='" + s() + '\'' +
                ", provinceName='" + f() + '\'' +
                ", city='" + g() + '\'' +
                ", cityName='" + h() + '\'' +
                ", district='" + q() + '\'' +
                ", districtName='" + e() + '\'' +
                ", sex='" + j() + '\'' +
                ", wechat='" + l() + '\'' +
                '}';
    }

    public void a(java.lang.String district) {
        this.district = district;
    }

    /**
     * A getter and setter with the same letter touch different fields: b() returns serviceLine
     * while b(String) stores phoneNum.
     */
    public java.lang.String b() {
        return serviceLine;
    }

    public void b(java.lang.String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public java.lang.String c() {
        return joinStatus;
    }

    public void c(java.lang.String avatar) {
        this.avatar = avatar;
    }

    public java.lang.String d() {
        return token;
    }

    public void d(java.lang.String districtName) {
        this.districtName = districtName;
    }

    public java.lang.String e() {
        return districtName;
    }

    public void e(java.lang.String isDirectly) {
        this.isDirectly = isDirectly;
    }

    public java.lang.String f() {
        return provinceName;
    }

    public void f(java.lang.String slogan) {
        this.slogan = slogan;
    }

    public java.lang.String g() {
        return city;
    }

    public void g(java.lang.String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

    public java.lang.String h() {
        return cityName;
    }

    public void h(java.lang.String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public java.lang.String i() {
        return userId;
    }

    public void i(java.lang.String serviceLine) {
        this.serviceLine = serviceLine;
    }

    public java.lang.String j() {
        return sex;
    }

    public void j(java.lang.String city) {
        this.city = city;
    }

    public java.lang.String k() {
        return isDirectly;
    }

    public void k(java.lang.String provinceName) {
        this.provinceName = provinceName;
    }

    public java.lang.String l() {
        return wechat;
    }

    public void l(java.lang.String token) {
        this.token = token;
    }

    public java.lang.String m() {
        return avatar;
    }

    public void m(java.lang.String province) {
        this.province = province;
    }

    public java.lang.String n() {
        return nickName;
    }

    public void n(java.lang.String nickName) {
        this.nickName = nickName;
    }

    public java.lang.String o() {
        return deviceTokens;
    }

    public void o(java.lang.String wechat) {
        this.wechat = wechat;
    }

    public java.lang.String p() {
        return phoneNum;
    }

    public void p(java.lang.String sex) {
        this.sex = sex;
    }

    public java.lang.String q() {
        return district;
    }

    public void q(java.lang.String cityName) {
        this.cityName = cityName;
    }

    /**
     * r() and s() have no setter of the same letter; slogan is written by f(String) and province
     * by m(String).
     */
    public java.lang.String r() {
        return slogan;
    }

    public java.lang.String s() {
        return province;
    }

    /**
     * These named getters forward to the one-letter getters instead of reading fields, so both
     * paths always return the same value.
     */
    public String getDeviceTokens() {
        return o();
    }

    public String getJoinStatus() {
        return c();
    }

    public String getMsgIsview() {
        return msgIsview;
    }

    public String getNickName() {
        return n();
    }

    public String getProvince() {
        return s();
    }

    public String getProvinceName() {
        return f();
    }

    public String getSex() {
        return j();
    }

    public String getSlogan() {
        return r();
    }

    public String getWechat() {
        return l();
    }

    public String getAvatar() {
        return m();
    }

    public String getCity() {
        return g();
    }

    public String getCityName() {
        return h();
    }
}
