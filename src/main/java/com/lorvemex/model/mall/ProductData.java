/*
 * Holds one store order: identifiers, status and payment fields, amounts, shipping and consignee
 * details, review fields and timestamps, all as strings. It also holds a list of ProductGoods for
 * the ordered items and a list of CourierData tracking entries. Data goes in through setters and
 * comes out through getters or toString, with no parsing, copying or cross-field checks, so each
 * value is exactly what was last set, or null. Callers that compare statuses, add amounts or order
 * times must parse the strings themselves.
 */
package com.lorvemex.model.mall;

import java.util.List;

public class ProductData {


    /**
     * order_id and order_sn are separate strings, and nothing here derives one from the other.
     */
    private String order_id;
    private String order_sn;
    /**
     * Has a setter but no getter. order_status_code and order_status_desc can each be read, and
     * none of the three is kept in step with the others here.
     */
    private String order_status;
    private String pay_status;
    /**
     * order_amount and postage are independent strings. This class does not add postage into
     * order_amount or check that either is numeric.
     */
    private String order_amount;
    private String order_status_desc;
    /**
     * Stored as given and never recomputed from list, so it matches the items' goods_num values
     * only if callers set both consistently.
     */
    private String count_goods_num;
    private String order_status_code;
    private String auto_receiving;
    private String shipping_name;
    private String invoice_no;
    /**
     * consignee, mobile and user_address are plain strings with no format check.
     */
    private String consignee;
    private String mobile;
    private String user_address;
    private String postage;
    /**
     * add_time, pay_time, shipping_time and confirm_time are raw strings. No order between them is
     * enforced, so a later time may be set while an earlier one is still null.
     */
    private String add_time;
    private String pay_time;
    private String pay_name;
    /**
     * The review fields stay null until set, and nothing ties them to the order status.
     */
    private String evalution_add_time;
    private String evalution_service_rank;
    private String evalution_content;
    private String shipping_time;
    private String confirm_time;
    /**
     * The ordered items. getList returns this list itself, so adding to it changes the order's
     * contents and what toString prints.
     */
    private List<ProductGoods> list;
    /**
     * Tracking entries. CourierData is Parcelable, but holding a list of them does not make
     * ProductData Parcelable.
     */
    private List<CourierData> courierList;

    public String getAddTime() {
        return add_time;
    }

    public String getAutoReceiving() {
        return auto_receiving;
    }

    public String getConfirmTime() {
        return confirm_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCountGoodsNum() {
        return count_goods_num;
    }

    public void setEvalutionAddTime(String evalution_add_time) {
        this.evalution_add_time = evalution_add_time;
    }

    public String getEvalutionAddTime() {
        return evalution_add_time;
    }

    public void setEvalutionServiceRank(String evalution_service_rank) {
        this.evalution_service_rank = evalution_service_rank;
    }

    public void setInvoiceNo(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getInvoiceNo() {
        return invoice_no;
    }

    public void setOrderAmount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public void setOrderSn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getOrderSn() {
        return order_sn;
    }

    public void setOrderStatusDesc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public String getOrderStatusDesc() {
        return order_status_desc;
    }

    public void setPayStatus(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPayStatus() {
        return pay_status;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Prints every string field in declaration order, then list and courierList through
     * List.toString. With nothing set, each string shows as 'null' and both lists as null.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_status='" + order_status + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", order_status_desc='" + order_status_desc + '\'' +
                ", count_goods_num='" + count_goods_num + '\'' +
                ", order_status_code='" + order_status_code + '\'' +
                ", auto_receiving='" + auto_receiving + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", invoice_no='" + invoice_no + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user_address='" + user_address + '\'' +
                ", postage='" + postage + '\'' +
                ", add_time='" + add_time + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", pay_name='" + pay_name + '\'' +
                ", evalution_add_time='" + evalution_add_time + '\'' +
                ", evalution_service_rank='" + evalution_service_rank + '\'' +
                ", evalution_content='" + evalution_content + '\'' +
                ", shipping_time='" + shipping_time + '\'' +
                ", confirm_time='" + confirm_time + '\'' +
                ", list=" + list +
                ", courierList=" + courierList +
                '}';
    }

    public void setShippingName(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShippingName() {
        return shipping_name;
    }

    public void setUserAddress(String user_address) {
        this.user_address = user_address;
    }

    public String getUserAddress() {
        return user_address;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public void setAutoReceiving(String auto_receiving) {
        this.auto_receiving = auto_receiving;
    }

    public void setConfirmTime(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCountGoodsNum(String count_goods_num) {
        this.count_goods_num = count_goods_num;
    }

    /**
     * Returns the stored reference, or null if setCourierList was never called.
     */
    public List<CourierData> getCourierList() {
        return courierList;
    }

    public void setEvalutionContent(String evalution_content) {
        this.evalution_content = evalution_content;
    }

    public String getEvalutionContent() {
        return evalution_content;
    }

    public String getEvalutionServiceRank() {
        return evalution_service_rank;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<ProductGoods> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderAmount() {
        return order_amount;
    }

    public void setOrderStatus(String order_status) {
        this.order_status = order_status;
    }

    public void setOrderStatusCode(String order_status_code) {
        this.order_status_code = order_status_code;
    }

    public String getOrderStatusCode() {
        return order_status_code;
    }

    public void setPayName(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPayName() {
        return pay_name;
    }

    public void setPayTime(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPayTime() {
        return pay_time;
    }

    public String getPostage() {
        return postage;
    }

    public void setShippingTime(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getShippingTime() {
        return shipping_time;
    }

    public void setCourierList(List<CourierData> courierList) {
        this.courierList = courierList;
    }

    public void setList(List<ProductGoods> list) {
        this.list = list;
    }
}
