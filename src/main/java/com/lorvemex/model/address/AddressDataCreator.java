/*
 * Rebuilds an AddressData from a Parcel by reading eleven strings in exactly the order
 * AddressData.writeToParcel wrote them and assigning them to the package-private fields, which
 * only works because this class shares its package.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressDataCreator implements Parcelable.Creator<AddressData> {
    @Override
    public AddressData createFromParcel(Parcel source) {
        AddressData addressData = new AddressData();
        // Each readString takes the next string in the parcel, so this sequence must mirror
        // writeToParcel line for line.
        addressData.addressId = source.readString();
        addressData.mobile = source.readString();
        addressData.consignee = source.readString();
        addressData.isDefault = source.readString();
        addressData.provinceId = source.readString();
        addressData.provinceName = source.readString();
        addressData.cityId = source.readString();
        addressData.cityName = source.readString();
        addressData.areaId = source.readString();
        addressData.areaName = source.readString();
        addressData.addressDetail = source.readString();
        return addressData;
    }

    @Override
    public AddressData[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new AddressData[size];
    }
}
