/*
 * Pairs a fault id and name with a price, all as strings. OrderData keeps a list of these, and its
 * toString prints each entry through this class's toString.
 */
package com.lorvemex.model.order;

public class OrderFailure {
    /**
     * The price is kept as text, so 99.00 stays the string 99.00 until a caller parses it.
     */
    private String price;
    private String faultId;
    private String faultName;

    public void setFaultId(String faultId) {
        this.faultId = faultId;
    }

    public String getPrice() {
        return price;
    }

    public void setFaultName(String faultName) {
        this.faultName = faultName;
    }

    @Override
    public String toString() {
        return "OrderFailure{" +
                "price='" + price + '\'' +
                ", faultId='" + faultId + '\'' +
                ", faultName='" + faultName + '\'' +
                '}';
    }

    public String getFaultName() {
        return faultName;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
