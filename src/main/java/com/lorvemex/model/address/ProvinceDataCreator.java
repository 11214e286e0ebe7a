/*
 * Rebuilds a ProvinceData from a parcel by reading id, then name, then the city array, the same
 * order ProvinceData.writeToParcel uses.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

final  class ProvinceDataCreator implements Parcelable.Creator<ProvinceData> {
    @Override
    public ProvinceData createFromParcel(Parcel source) {
        ProvinceData provinceData = new ProvinceData();
        provinceData.id = source.readString();
        provinceData.name = source.readString();
        // CityData's class loader lets the parcel find CityData.CREATOR, which in turn reads each
        // city's areas.
        Parcelable[] parcelables = source.readParcelableArray(CityData.class.getClassLoader());
        // Copies the Parcelable[] into a CityData[] and wraps it with Arrays.asList, giving a
        // fixed-size list, so add or remove on getCities() throws UnsupportedOperationException.
        provinceData.cities = Arrays.asList(Arrays.asList(parcelables).toArray
                (new CityData[parcelables.length]));
        return provinceData;
    }

    @Override
    public ProvinceData[] newArray(int size) {
        return new ProvinceData[size];
    }
}
