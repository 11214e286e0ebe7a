/*
 * Rebuilds a ColorData from a Parcel by reading four strings into its package-private fields, in
 * the order ColorData.writeToParcel wrote them.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

final class ColorDataCreator implements Parcelable.Creator<ColorData> {
    @Override
    public ColorData createFromParcel(Parcel parcel) {
        ColorData colorData = new ColorData();

        colorData.colorId = parcel.readString();
        colorData.name = parcel.readString();
        colorData.colorCode = parcel.readString();
        colorData.isDefault = parcel.readString();

        return colorData;
    }

    @Override
    public ColorData[] newArray(int i) {
        // Parcel calls this to get an array of length i, filled with nulls, which it then
        // populates.
        return new ColorData[i];
    }
}
