/*
 * Holds one fault option: ids, a name, a default flag, a price and a list of PhoneSolution
 * choices, all written into an Android Parcel. writeToParcel writes seven strings and then the
 * solution array, and PhoneFaultDataCreator reads them back in exactly that order. The fields are
 * package-private so that the creator can assign them directly.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneFaultData implements Parcelable {

    String id;
    String planId;
    String specId;
    String catId;
    String name;
    /**
     * isDefault and price are Strings; no boolean or numeric conversion happens here.
     */
    String isDefault;
    String price;
    /**
     * solutions must be non-null before writeToParcel, which calls size() and toArray on it. After
     * unparcelling it is a fixed-size list.
     */
    List<PhoneSolution> solutions;

    @Override
    public String toString() {
        return "PhoneFaultData{" +
                "id='" + id + '\'' +
                ", planId='" + planId + '\'' +
                ", specId='" + specId + '\'' +
                ", catId='" + catId + '\'' +
                ", name='" + name + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", price='" + price + '\'' +
                ", list=" + solutions +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these seven strings must match the reads in PhoneFaultDataCreator, or
        // values shift into the wrong fields.
        parcel.writeString(id);
        parcel.writeString(planId);
        parcel.writeString(specId);
        parcel.writeString(catId);
        parcel.writeString(name);
        parcel.writeString(isDefault);
        parcel.writeString(price);
        // Each PhoneSolution is written with its class name and its own writeToParcel, so the
        // reading side needs PhoneSolution's class loader to rebuild it.
        parcel.writeParcelableArray(solutions.toArray(new PhoneSolution[solutions.size()]), i);
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecId() {
        return specId;
    }

    public static final Creator<PhoneFaultData> CREATOR = new PhoneFaultDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public List<PhoneSolution> getSolutions() {
        return solutions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }


    /**
     * Stores the given list without copying, so the caller and this object share it.
     */
    public void setSolutions(List<PhoneSolution> solutions) {
        this.solutions = solutions;
    }
}
