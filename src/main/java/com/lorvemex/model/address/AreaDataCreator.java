/*
 * Rebuilds an AreaData by reading id and then name from the parcel, matching the write order in
 * AreaData.writeToParcel.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaDataCreator implements Parcelable.Creator<AreaData> {
    @Override
    public AreaData createFromParcel(Parcel source) {
        AreaData areaData = new AreaData();
        areaData.id = source.readString();
        areaData.name = source.readString();
        return areaData;
    }

    @Override
    public AreaData[] newArray(int size) {
        return new AreaData[size];
    }
}
