/*
 * Restores a PhoneBrand from a Parcel by reading its id and name, then the model array written by
 * PhoneBrand.writeToParcel.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

final class PhoneBrandCreator implements Parcelable.Creator<PhoneBrand> {
    @Override
    public PhoneBrand createFromParcel(Parcel parcel) {
        PhoneBrand phoneBrand = new PhoneBrand();

        phoneBrand.id = parcel.readString();
        phoneBrand.name = parcel.readString();
        // Passing PhoneModel's class loader lets the Parcel resolve each element's class and its
        // CREATOR when reading the array.
        Parcelable[] phoneModels = parcel.readParcelableArray(PhoneModel.class.getClassLoader());
        List<Parcelable> phoneModelList = Arrays.asList(phoneModels);
        // Copying into a PhoneModel array turns the untyped Parcelable[] into a typed list; an
        // element of another type would throw ArrayStoreException. Arrays.asList returns a
        // fixed-size list, so add or remove on models afterward throws
        // UnsupportedOperationException.
        phoneBrand.models = Arrays.asList(phoneModelList.toArray(new PhoneModel[phoneModels.length]));

        return phoneBrand;
    }

    @Override
    public PhoneBrand[] newArray(int i) {
        return new PhoneBrand[i];
    }
}
