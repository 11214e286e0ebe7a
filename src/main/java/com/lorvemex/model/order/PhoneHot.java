/*
 * Holds one entry pairing a phone (id, name, image) with a fault (id, name) and a price, all as
 * strings, with plain getters, setters and a toString. No method checks or converts values: unset
 * fields stay null, and toString prints them as the text null.
 */
package com.lorvemex.model.order;

public class PhoneHot {

    private String phoneId;
    /**
     * price is text, so a value such as 199.00 stays the string 199.00 until a caller parses it.
     */
    private String price;
    private String faultId;
    private String phoneName;
    private String faultName;
    /**
     * img is a plain string; nothing here loads or validates what it refers to.
     */
    private String img;

    public String getFaultId() {
        return faultId;
    }

    public String getFaultName() {
        return faultName;
    }

    public String getImg() {
        return img;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "PhoneHot{" +
                "phoneId='" + phoneId + '\'' +
                ", price='" + price + '\'' +
                ", faultId='" + faultId + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", faultName='" + faultName + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public void setFaultName(String faultName) {
        this.faultName = faultName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
