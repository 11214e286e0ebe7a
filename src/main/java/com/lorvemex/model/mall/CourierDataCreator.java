/*
 * Rebuilds CourierData from a Parcel by reading time and then context, the same order
 * writeToParcel uses, and allocates CourierData arrays.
 */
package com.lorvemex.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

final class CourierDataCreator implements Parcelable.Creator<CourierData> {
    @Override
    public CourierData createFromParcel(Parcel source) {
        CourierData courierData = new CourierData();
        courierData.time = source.readString();
        courierData.context = source.readString();
        return courierData;
    }

    /**
     * Returns size slots, all starting null.
     */
    @Override
    public CourierData[] newArray(int size) {
        return new CourierData[size];
    }
}
