/*
 * Rebuilds a PhoneModel by reading four strings into its package-private fields, in the order
 * PhoneModel.writeToParcel wrote them.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneModelCreator implements Parcelable.Creator<PhoneModel> {
    @Override
    public PhoneModel createFromParcel(Parcel parcel) {
        PhoneModel phoneModel = new PhoneModel();

        phoneModel.id = parcel.readString();
        phoneModel.name = parcel.readString();
        phoneModel.brandId = parcel.readString();
        phoneModel.brandName = parcel.readString();

        return phoneModel;
    }

    @Override
    public PhoneModel[] newArray(int i) {
        return new PhoneModel[i];
    }
}
