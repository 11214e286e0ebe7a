/*
 * Holds one coupon as nineteen string fields, each written through its own setter. Only seven can
 * be read back through getters: canUse, condition, couponPrice, id, name, outTime and useTime. The
 * other twelve, such as cid, uid, status and the send, receive and use-window times, appear only
 * in toString. Prices, times and flags are never parsed or checked, so any string, including null,
 * is stored exactly as given.
 */
package com.lorvemex.c.model;

/**
 * 优惠券
 *
 */

public class Coupon {

    private String id ;
    private String cid ;
    private String type ;
    private String uid ;
    private String orderId ;
    /**
     * Kept apart from orderId; the two are set through separate setters and never compared or
     * copied into each other here.
     */
    private String receiveOrderId ;
    private String useTime ;
    private String code ;
    private String sendTime ;
    private String status ;
    /**
     * Stored as given with no date parsing, like every other time field in this class.
     */
    private String receiveTime ;
    /**
     * Text rather than a number, so callers must parse it before doing any arithmetic; a value
     * such as "10.00" stays exactly that string.
     */
    private String couponPrice ;
    private String name ;
    private String useStartTime ;
    private String useEndTime ;
    private String couponType ;
    private String outTime ;
    /**
     * Stored unparsed. Any rule it describes, such as a minimum spend, must be applied by the
     * caller.
     */
    private String condition ;
    /**
     * A raw string flag with no boolean conversion; callers compare its text to decide whether the
     * coupon is usable.
     */
    private String canUse ;

    @Override
    public String toString() {
        // The label is Coupons. receiveOrderId and receiveTime are printed under the keys
        // getOrderId and getTime, so anyone reading logs has to map those keys back to these
        // fields.
        return "Coupons{" +
                "id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", getOrderId='" + receiveOrderId + '\'' +
                ", useTime='" + useTime + '\'' +
                ", code='" + code + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", status='" + status + '\'' +
                ", getTime='" + receiveTime + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", name='" + name + '\'' +
                ", useStartTime='" + useStartTime + '\'' +
                ", useEndTime='" + useEndTime + '\'' +
                ", couponType='" + couponType + '\'' +
                ", outTime='" + outTime + '\'' +
                ", condition='" + condition + '\'' +
                ", canUse='" + canUse + '\'' +
                '}';
    }

    public String getCanUse() {
        return canUse;
    }

    public String getCondition() {
        return condition;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setReceiveOrderId(String receiveOrderId) {
        this.receiveOrderId = receiveOrderId;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
