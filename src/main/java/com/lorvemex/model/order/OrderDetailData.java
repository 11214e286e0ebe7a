/*
 * Holds the full detail of one order: status, device, price, store contact, after-sale, agreement,
 * photo, engineer and evaluation fields as strings. It also holds an AddressData and three lists,
 * of OrderVideo, OrderLog and PhoneFaultData. Every accessor only reads or assigns one field, so
 * there is no shared state between methods and no required call order; unset fields stay null.
 * toString gathers all of this, calling the toString of the address and of each list element.
 */
package com.lorvemex.model.order;

import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.join.OrderLog;
import com.lorvemex.model.join.OrderVideo;

import java.util.List;

public class OrderDetailData {

    /**
     * orderId and orderSn are independent strings, and setting one leaves the other unchanged.
     */
    private String orderId;
    private String orderSn;
    /**
     * status and statusName are kept separately, so a caller that changes one must set the other
     * to keep them consistent.
     */
    private String statusName;
    private String status;
    /**
     * serverType and route are free text with no fixed set of values checked here.
     */
    private String serverType;
    private String phoneCat;
    private String phoneName;
    private String colorName;
    /**
     * predictPrice is text. A value such as 150.00 is returned as given, so callers parse it
     * before any arithmetic.
     */
    private String predictPrice;
    private String payStatus;
    private String couponNum;
    /**
     * isWarranty is a String flag, compared as text by callers; null means it was never set.
     */
    private String isWarranty;
    /**
     * The four store fields are independent strings. Nothing here checks that mobile, address or
     * url are present when storeName is.
     */
    private String storeName;
    private String storeMobile;
    private String storeAddress;
    private String storeUrl;
    private String route;
    private String addTime;

    /**
     * These after-sale values are set independently of isAfterSale and isCommitAfterSale. A reason
     * or time present here does not imply either flag holds any particular value.
     */
    private String afterSalesReason;
    private String addTimeAfterSales;
    /**
     * customerServicePhone has a setter but is read only through toString.
     */
    private String customerServicePhone;
    private String isCommitAfterSale;
    /**
     * The three agreement strings are separate slots. Nothing links them or requires all three to
     * be filled.
     */
    private String repairAgreementBack;
    private String repairAgreementFront;
    private String repairAgreementDetail;
    /**
     * The device photos sit in two fixed fields rather than a list, so a third value has no place
     * without adding a field.
     */
    private String phoneImg1;
    private String phoneImg2;
    private String serverTime;
    /**
     * address is held by reference: setAddress stores the given object, getAddress returns that
     * same object, and it is null until set.
     */
    private AddressData address;

    private String engineerName;
    private String engineerPic;
    private String evaluateContent;
    private String evaluateUserName;
    private String evaluateOrderRank;
    /**
     * isExamine and isAfterSale are String flags, so callers compare text rather than booleans.
     */
    private String isExamine;
    private String isAfterSale;
    private String orderCode;

    /**
     * All three lists are stored exactly as passed to their setters and returned as the same
     * references. Edits through a getter's result change this object, and each list is null until
     * its setter runs.
     */
    private List<OrderVideo> videoList;
    private List<OrderLog> orderLogList;
    private List<PhoneFaultData> faultDataList;

    public String getRepairAgreementBack() {
        return repairAgreementBack;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getRoute() {
        return route;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreMobile() {
        return storeMobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    /**
     * Returns the stored video list itself, or null if setVideoList was never called.
     */
    public List<OrderVideo> getVideoList() {
        return videoList;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAddTimeAfterSales() {
        return addTimeAfterSales;
    }

    public AddressData getAddress() {
        return address;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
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

    public String getEvaluateOrderRank() {
        return evaluateOrderRank;
    }

    public String getEvaluateUserName() {
        return evaluateUserName;
    }

    public String getIsWarranty() {
        return isWarranty;
    }

    public String getIsAfterSale() {
        return isAfterSale;
    }

    public String getIsCommitAfterSale() {
        return isCommitAfterSale;
    }

    public String getIsExamine() {
        return isExamine;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Builds a one-line dump of every field except orderCode, which is left out. null values print
     * as the text null. Many labels differ from the field names: the after-sale, agreement, photo
     * and time fields print in underscore form such as phone_img1, and faultDataList prints as
     * list. Search logs by these labels.
     */
    @Override
    public String toString() {
        return "OrderDetailData{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", statusName='" + statusName + '\'' +
                ", status='" + status + '\'' +
                ", serverType='" + serverType + '\'' +
                ", phoneCat='" + phoneCat + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", colorName='" + colorName + '\'' +
                ", predictPrice='" + predictPrice + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", couponNum='" + couponNum + '\'' +
                ", isWarranty='" + isWarranty + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeMobile='" + storeMobile + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                ", route='" + route + '\'' +
                ", addTime='" + addTime + '\'' +
                ", address=" + address +
                ", enginnerName='" + engineerName + '\'' +
                ", enginnerPic='" + engineerPic + '\'' +
                ", evaluateContent='" + evaluateContent + '\'' +
                ", evaluateUserName='" + evaluateUserName + '\'' +
                ", evaluateOrderRank='" + evaluateOrderRank + '\'' +
                ", is_examine='" + isExamine + '\'' +
                ", is_after_sale='" + isAfterSale + '\'' +
                ", after_sales_reason='" + afterSalesReason + '\'' +
                ", add_time_after_sales='" + addTimeAfterSales + '\'' +
                ", customer_service_phone='" + customerServicePhone + '\'' +
                ", is_commit_after_sale='" + isCommitAfterSale + '\'' +
                ", repair_agreement_back='" + repairAgreementBack + '\'' +
                ", repair_agreement_front='" + repairAgreementFront + '\'' +
                ", repair_agreement_detail='" + repairAgreementDetail + '\'' +
                ", phone_img1='" + phoneImg1 + '\'' +
                ", phone_img2='" + phoneImg2 + '\'' +
                ", server_time='" + serverTime + '\'' +
                ", videoList=" + videoList +
                ", orderLogList=" + orderLogList +
                ", list=" + faultDataList +
                '}';
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneCat() {
        return phoneCat;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPredictPrice(String predictPrice) {
        this.predictPrice = predictPrice;
    }

    public void setRepairAgreementBack(String repairAgreementBack) {
        this.repairAgreementBack = repairAgreementBack;
    }

    public String getPredictPrice() {
        return predictPrice;
    }

    public void setRepairAgreementFront(String repairAgreementFront) {
        this.repairAgreementFront = repairAgreementFront;
    }

    public String getRepairAgreementDetail() {
        return repairAgreementDetail;
    }

    public String getRepairAgreementFront() {
        return repairAgreementFront;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreMobile(String storeMobile) {
        this.storeMobile = storeMobile;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddTimeAfterSales(String addTimeAfterSales) {
        this.addTimeAfterSales = addTimeAfterSales;
    }

    public void setAfterSalesReason(String afterSalesReason) {
        this.afterSalesReason = afterSalesReason;
    }

    public String getAfterSalesReason() {
        return afterSalesReason;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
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

    public void setEvaluateOrderRank(String evaluateOrderRank) {
        this.evaluateOrderRank = evaluateOrderRank;
    }

    public void setEvaluateUserName(String evaluateUserName) {
        this.evaluateUserName = evaluateUserName;
    }

    public void setIsWarranty(String isWarranty) {
        this.isWarranty = isWarranty;
    }

    public void setIsAfterSale(String isAfterSale) {
        this.isAfterSale = isAfterSale;
    }

    public void setIsCommitAfterSale(String isCommitAfterSale) {
        this.isCommitAfterSale = isCommitAfterSale;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }

    /**
     * Returns the stored fault list, the same reference given to setFaultDataList, which may be
     * null.
     */
    public List<PhoneFaultData> getFaultDataList() {
        return faultDataList;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * Returns the stored log list, or null if setOrderLogList was never called.
     */
    public List<OrderLog> getOrderLogList() {
        return orderLogList;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPhoneCat(String phoneCat) {
        this.phoneCat = phoneCat;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPhoneImg1(String phoneImg1) {
        this.phoneImg1 = phoneImg1;
    }

    public void setPhoneImg2(String phoneImg2) {
        this.phoneImg2 = phoneImg2;
    }

    public String getPhoneImg1() {
        return phoneImg1;
    }

    public String getPhoneImg2() {
        return phoneImg2;
    }

    public void setRepairAgreementDetail(String repairAgreementDetail) {
        this.repairAgreementDetail = repairAgreementDetail;
    }

    /**
     * Stores the given AddressData without copying, so later changes to that object show through
     * getAddress.
     */
    public void setAddress(AddressData address) {
        this.address = address;
    }

    public void setOrderLogList(List<OrderLog> orderLogList) {
        this.orderLogList = orderLogList;
    }

    public void setVideoList(List<OrderVideo> videoList) {
        this.videoList = videoList;
    }

    /**
     * Keeps the caller's list itself. Replacing it later with another call discards the previous
     * reference.
     */
    public void setFaultDataList(List<PhoneFaultData> faultDataList) {
        this.faultDataList = faultDataList;
    }
}
