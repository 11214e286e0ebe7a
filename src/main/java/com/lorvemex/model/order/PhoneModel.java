/*
 * Holds one phone model (id, name, and the id and name of its brand) and writes these four strings
 * into an Android Parcel. PhoneModelCreator reads them back in the same order, and PhoneBrand
 * writes a whole array of these through writeParcelableArray.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneModel implements Parcelable {
    String id;
    String name;
    /**
     * brandId and brandName are copied values rather than a reference to a PhoneBrand, so nothing
     * keeps them in step with the brand's own fields.
     */
    String brandId;
    String brandName;

    @Override
    public String toString() {
        return "PhoneModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", brandId='" + brandId + '\'' +
                ", brandName='" + brandName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is id, name, brandId, brandName. PhoneModelCreator must read in the same
        // order, or values shift into the wrong fields.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(brandId);
        parcel.writeString(brandName);
    }

    public static final Creator<PhoneModel> CREATOR = new PhoneModelCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getName() {
        return name;
    }
}
