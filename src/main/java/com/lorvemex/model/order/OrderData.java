/*
 * Carries the summary of one order as strings plus a list of OrderFailure entries, with plain
 * getters, setters and a toString. Nothing is checked or converted: prices, times and flag-like
 * values stay in whatever text form the setter received, so callers parse them themselves. No
 * method depends on another, so fields can be set in any order, and any field left unset stays
 * null.
 */
package com.lorvemex.model.order;

import java.util.List;

/**
 * 订单基本数据
 */
public class OrderData {
    /**
     * orderId and orderSn are separate strings, and neither is derived from the other. Setting one
     * leaves the other unchanged.
     */
    private String orderId;
    private String orderSn;
    private String phoneCat;
    private String phoneName;
    private String colorName;
    /**
     * status and statusName are stored independently, so updating one through its setter does not
     * refresh the other. Keep them consistent by setting both.
     */
    private String statusName;
    private String status;
    /**
     * The total is kept as text. A value such as 12.50 is returned exactly as given, and any
     * arithmetic or comparison needs the caller to parse it first.
     */
    private String totalPrice;
    private String addTime;
    private String engineerName;
    private String engineerPic;
    private String evaluateContent;
    private String evaluateUserName;
    private String evaluateOrderRank;
    /**
     * payStatus is a String rather than a number or enum, so callers compare its text; null means
     * the setter was never called.
     */
    private String payStatus;
    private String couponNum;
    /**
     * These flag-like fields are Strings, not booleans. Each is independent, so a value in one
     * does not imply any value in the others.
     */
    private String isAfterSale;
    private String isQuick;
    private String isExamine;
    /**
     * serverTime is stored as text with no parsing or time-zone handling here.
     */
    private String serverTime;
    private String isCommitAfterSale;
    /**
     * userName, mobile and userAddress are plain strings with no checking, and toString includes
     * all three in its output.
     */
    private String userName;
    private String mobile;
    private String userAddress;
    private String serverType;
    private String route;

    /**
     * Holds the exact list reference passed to setFailureList, and getFailureList returns that
     * same reference. Edits made through either side are visible to both, and the field is null
     * until set.
     */
    private List<OrderFailure> failureList;


    /**
     * Assigns the reference without copying, so a later change to the caller's list also changes
     * this order's failures.
     */
    public void setFailureList(List<OrderFailure> failureList) {
        this.failureList = failureList;
    }

    public String getColorName() {
        return colorName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public String getEngineerPic() {
        return engineerPic;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateOrderRank(String evaluateOrderRank) {
        this.evaluateOrderRank = evaluateOrderRank;
    }

    public void setEvaluateUserName(String evaluateUserName) {
        this.evaluateUserName = evaluateUserName;
    }

    public void setIsAfterSale(String isAfterSale) {
        this.isAfterSale = isAfterSale;
    }

    /**
     * Returns the stored list itself, which may be null if setFailureList was never called.
     */
    public List<OrderFailure> getFailureList() {
        return failureList;
    }

    public void setIsQuick(String isQuick) {
        this.isQuick = isQuick;
    }


    public void setIsCommitAfterSale(String isCommitAfterSale) {
        this.isCommitAfterSale = isCommitAfterSale;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPhoneCat() {
        return phoneCat;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getRoute() {
        return route;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public void setEngineerPic(String engineerPic) {
        this.engineerPic = engineerPic;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getIsAfterSale() {
        return isAfterSale;
    }

    public String getIsExamine() {
        return isExamine;
    }

    public String getIsCommitAfterSale() {
        return isCommitAfterSale;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPhoneCat(String phoneCat) {
        this.phoneCat = phoneCat;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        // Concatenates every field; null fields print as the text null instead of throwing.
        // failureList prints through each OrderFailure's toString. serverTime and
        // isCommitAfterSale appear under the labels server_time and is_commit_after_sale, and
        // failureList appears as list, so search logs by those labels.
        return "OrderData{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", phoneCat='" + phoneCat + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", colorName='" + colorName + '\'' +
                ", statusName='" + statusName + '\'' +
                ", status='" + status + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", addTime='" + addTime + '\'' +
                ", engineerName='" + engineerName + '\'' +
                ", engineerPic='" + engineerPic + '\'' +
                ", evaluateContent='" + evaluateContent + '\'' +
                ", evaluateUserName='" + evaluateUserName + '\'' +
                ", evaluateOrderRank='" + evaluateOrderRank + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", couponNum='" + couponNum + '\'' +
                ", isAfterSale='" + isAfterSale + '\'' +
                ", isQuick='" + isQuick + '\'' +
                ", isExamine='" + isExamine + '\'' +
                ", server_time='" + serverTime + '\'' +
                ", is_commit_after_sale='" + isCommitAfterSale + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", serverType='" + serverType + '\'' +
                ", route='" + route + '\'' +
                ", list=" + failureList +
                '}';
    }
}
