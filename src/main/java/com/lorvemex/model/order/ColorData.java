/*
 * Holds one color option as four strings and writes them into an Android Parcel so it can be
 * passed between components. ColorDataCreator rebuilds the object by reading the same four strings
 * in the same order. The fields are package-private so that the creator can assign them directly.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorData implements Parcelable {

    String colorId;
    String name;
    String colorCode;
    String isDefault;

    @Override
    public String toString() {
        return "ColorData{" +
                "colorId='" + colorId + '\'' +
                ", name='" + name + '\'' +
                ", colorCode='" + colorCode + '\'' +
                ", isDefault='" + isDefault + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is colorId, name, colorCode, isDefault. ColorDataCreator reads the
        // strings in exactly this order, so reordering or adding a field here needs the same
        // change there, or values land in the wrong fields.
        parcel.writeString(colorId);
        parcel.writeString(name);
        parcel.writeString(colorCode);
        parcel.writeString(isDefault);
    }

    public static final Creator<ColorData> CREATOR = new ColorDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
