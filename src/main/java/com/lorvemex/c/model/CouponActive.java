/*
 * Holds one coupon campaign as eighteen string fields, each written through its own setter. Only
 * condition, id, money and type can be read back through getters; the counts, time windows, status
 * and the rest appear only in toString. No field is parsed or checked, so numbers and times stay
 * as the text they were set with, nulls included.
 */
package com.lorvemex.c.model;

/**
 * 活动信息
 *
 */

public class CouponActive {

    private String id ;
    private String name ;
    private String couponType ;
    private String type ;
    /**
     * Text, not a number; callers parse it themselves before any comparison or sum.
     */
    private String money ;
    private String condition ;
    /**
     * Despite the get prefix, this is a plain field. setGetUpLimit writes it, and it has no
     * getter, so only toString shows it.
     */
    private String getUpLimit ;
    /**
     * This count and the two below are strings. Nothing here keeps sendNum or useNum at or below
     * createNum.
     */
    private String createNum ;
    private String sendNum ;
    private String useNum ;
    /**
     * The send window and the use window below are separate pairs of unparsed strings. No ordering
     * between start and end is checked.
     */
    private String sendStartTime ;
    private String sendEndTime ;
    private String useStartTime ;
    private String useEndTime ;
    private String addTime ;
    private String modifyTime ;
    private String status ;
    private String useType ;

    @Override
    public String toString() {
        // The label is ConponActives and most keys are printed in snake_case; createNum appears as
        // createnum, with no underscore. Log searches must use these printed spellings, not the
        // field names.
        return "ConponActives{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", coupon_type='" + couponType + '\'' +
                ", type='" + type + '\'' +
                ", money='" + money + '\'' +
                ", condition='" + condition + '\'' +
                ", get_up_limit='" + getUpLimit + '\'' +
                ", createnum='" + createNum + '\'' +
                ", send_num='" + sendNum + '\'' +
                ", use_num='" + useNum + '\'' +
                ", send_start_time='" + sendStartTime + '\'' +
                ", send_end_time='" + sendEndTime + '\'' +
                ", use_start_time='" + useStartTime + '\'' +
                ", use_end_time='" + useEndTime + '\'' +
                ", add_time='" + addTime + '\'' +
                ", modify_time='" + modifyTime + '\'' +
                ", status='" + status + '\'' +
                ", use_type='" + useType + '\'' +
                '}';
    }

    public String getCondition() {
        return condition;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCreateNum(String createNum) {
        this.createNum = createNum;
    }

    public void setGetUpLimit(String getUpLimit) {
        this.getUpLimit = getUpLimit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendEndTime(String sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public void setSendStartTime(String sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
