/*
 * Rebuilds a StoresData from a parcel by reading sixteen strings in exactly the order
 * StoresData.writeToParcel wrote them and assigning them to the package-private fields, which
 * works because this class shares StoresData's package.
 */
package com.lorvemex.model.homepager;

import android.os.Parcel;
import android.os.Parcelable;

final class StoresDataCreator implements Parcelable.Creator<StoresData> {
    @Override
    public StoresData createFromParcel(Parcel source) {
        StoresData storesData = new StoresData();
        // Each readString takes the next string in the parcel, so this list must match
        // writeToParcel one for one; a missing line shifts every later field.
        storesData.suppliersId = source.readString();
        storesData.serverType= source.readString();
        storesData.lon= source.readString();
        storesData.lat= source.readString();
        storesData.suppliersName= source.readString();
        storesData.suppliersImg= source.readString();
        storesData.suppliersDesc= source.readString();
        storesData.suppliersContacts= source.readString();
        storesData.suppliersPhone= source.readString();
        storesData.provinceId= source.readString();
        storesData.cityId= source.readString();
        storesData.districtId= source.readString();
        storesData.address= source.readString();
        storesData.distance= source.readString();
        storesData.suppliersPhoneName= source.readString();
        storesData.url= source.readString();
        return storesData;
    }

    @Override
    public StoresData[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new StoresData[size];
    }
}
