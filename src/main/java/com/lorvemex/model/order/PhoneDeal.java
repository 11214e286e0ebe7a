/*
 * Groups a price, two QR code strings, a plan id and a solution id with seven PhoneCat slots, a
 * ColorData list and a PhoneFaultData list. Each accessor reads or assigns one field. The PhoneCat
 * objects and lists are held by reference, so changes made through a getter's result show up here.
 * toString prints every field, nesting the toString of each PhoneCat, ColorData and
 * PhoneFaultData.
 */
package com.lorvemex.model.order;

import java.util.List;

public class PhoneDeal {
    /**
     * price is text, so a value such as 300.00 is stored and printed exactly as given.
     */
    private String price;
    private String qrcodeName;
    private String qrcode;
    /**
     * planId and solutionId are plain strings; nothing here checks them against the fault list or
     * its solutions.
     */
    private String planId;
    private String solutionId;

    /**
     * These are seven separate fields rather than an array. Code that walks them has to name each
     * getter, and any slot whose setter was never called is null.
     */
    private PhoneCat phoneCat01;
    private PhoneCat phoneCat02;
    private PhoneCat phoneCat03;
    private PhoneCat phoneCat04;
    private PhoneCat phoneCat05;
    private PhoneCat phoneCat06;
    private PhoneCat phoneCat07;

    /**
     * Both lists keep the exact references given to their setters, with no copy. They stay null
     * until set, and their getters return those same references.
     */
    private List<ColorData> colorList;
    private List<PhoneFaultData> phoneFaultDataList;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }

    /**
     * Returns the stored object itself, not a copy, or null if unset.
     */
    public PhoneCat getPhoneCat05() {
        return phoneCat05;
    }

    public PhoneCat getPhoneCat06() {
        return phoneCat06;
    }

    public PhoneCat getPhoneCat07() {
        return phoneCat07;
    }

    public List<PhoneFaultData> getPhoneFaultDataList() {
        return phoneFaultDataList;
    }

    public String getPlanId() {
        return planId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getQrcodeName() {
        return qrcodeName;
    }

    public String getSolutionId() {
        return solutionId;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so each PhoneFaultData entry also
        // prints its solutions list. Null slots and lists print as the text null.
        return "PhoneDeal{" +
                "price='" + price + '\'' +
                ", qrcodeName='" + qrcodeName + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", planId='" + planId + '\'' +
                ", solutionId='" + solutionId + '\'' +
                ", phoneCat01=" + phoneCat01 +
                ", phoneCat02=" + phoneCat02 +
                ", phoneCat03=" + phoneCat03 +
                ", phoneCat04=" + phoneCat04 +
                ", phoneCat05=" + phoneCat05 +
                ", phoneCat06=" + phoneCat06 +
                ", phoneCat07=" + phoneCat07 +
                ", colorList=" + colorList +
                ", phoneFaultDataList=" + phoneFaultDataList +
                '}';
    }

    public void setPhoneCat01(PhoneCat phoneCat01) {
        this.phoneCat01 = phoneCat01;
    }

    public PhoneCat getPhoneCat01() {
        return phoneCat01;
    }

    public PhoneCat getPhoneCat02() {
        return phoneCat02;
    }

    public PhoneCat getPhoneCat03() {
        return phoneCat03;
    }

    public PhoneCat getPhoneCat04() {
        return phoneCat04;
    }

    public void setPhoneCat06(PhoneCat phoneCat06) {
        this.phoneCat06 = phoneCat06;
    }

    public void setPhoneCat07(PhoneCat phoneCat07) {
        this.phoneCat07 = phoneCat07;
    }

    public List<ColorData> getColorList() {
        return colorList;
    }

    public void setPhoneCat02(PhoneCat phoneCat02) {
        this.phoneCat02 = phoneCat02;
    }

    public void setPhoneCat03(PhoneCat phoneCat03) {
        this.phoneCat03 = phoneCat03;
    }

    public void setPhoneCat04(PhoneCat phoneCat04) {
        this.phoneCat04 = phoneCat04;
    }

    public void setPhoneCat05(PhoneCat phoneCat05) {
        this.phoneCat05 = phoneCat05;
    }

    /**
     * Stores the caller's list itself, so later edits to that list are reflected in getColorList.
     */
    public void setColorList(List<ColorData> colorList) {
        this.colorList = colorList;
    }

    public void setPhoneFaultDataList(List<PhoneFaultData> phoneFaultDataList) {
        this.phoneFaultDataList = phoneFaultDataList;
    }
}
