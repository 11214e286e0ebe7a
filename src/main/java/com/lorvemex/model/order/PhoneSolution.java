/*
 * Holds one repair solution (id, price, name, warranty and remaining time) as strings and writes
 * them into an Android Parcel. PhoneSolutionCreator is expected to read them back in the same
 * order, and PhoneFaultData writes an array of these inside its own parcel.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneSolution implements Parcelable {

    String id;
    String price;
    String solutionName;
    /**
     * warranty and remainingTime are text with no unit or parsing here, so a value is returned
     * exactly as it was set.
     */
    String warranty;
    String remainingTime;

    @Override
    public String toString() {
        // remainingTime prints under the label remaining_time, so search logs by that label.
        return "PhoneSolution{" +
                "id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", solutionName='" + solutionName + '\'' +
                ", warranty='" + warranty + '\'' +
                ", remaining_time='" + remainingTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is id, price, solutionName, warranty, remainingTime. The reading side
        // must follow the same order, or values shift into the wrong fields.
        parcel.writeString(id);
        parcel.writeString(price);
        parcel.writeString(solutionName);
        parcel.writeString(warranty);
        parcel.writeString(remainingTime);
    }


    /**
     * Android finds this public static field by name when unparcelling a PhoneSolution, including
     * elements of the solutions array in PhoneFaultData.
     */
    public static final Creator<PhoneSolution> CREATOR = new PhoneSolutionCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getSolutionName() {
        return solutionName;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }
}
