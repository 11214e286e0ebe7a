/*
 * Rebuilds a CityData from a parcel by reading id, then name, then the area array, the same order
 * CityData.writeToParcel uses.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

final class CityDataCreator implements Parcelable.Creator<CityData> {
    @Override
    public CityData createFromParcel(Parcel source) {
        CityData cityData = new CityData();
        cityData.id = source.readString();
        cityData.name = source.readString();
        // AreaData's class loader is passed so the parcel can find AreaData.CREATOR for each
        // element.
        Parcelable[] parcelables = source.readParcelableArray(AreaData.class.getClassLoader());
        // Copies the Parcelable[] into an AreaData[] and wraps it with Arrays.asList, giving a
        // fixed-size list, so add or remove on getAreas() throws UnsupportedOperationException.
        cityData.areas = Arrays.asList(Arrays.asList(parcelables).toArray
                (new AreaData[parcelables.length]));
        return cityData;
    }

    @Override
    public CityData[] newArray(int size) {
        return new CityData[size];
    }
}
