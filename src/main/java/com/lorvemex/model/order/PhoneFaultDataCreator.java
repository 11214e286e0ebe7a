/*
 * Restores a PhoneFaultData from a Parcel by reading seven strings in write order, then the
 * PhoneSolution array that PhoneFaultData.writeToParcel appended.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

final class PhoneFaultDataCreator implements Parcelable.Creator<PhoneFaultData> {
    @Override
    public PhoneFaultData createFromParcel(Parcel parcel) {
        PhoneFaultData faultData = new PhoneFaultData();

        faultData.id = parcel.readString();
        faultData.planId = parcel.readString();
        faultData.specId = parcel.readString();
        faultData.catId = parcel.readString();
        faultData.name = parcel.readString();
        faultData.isDefault = parcel.readString();
        faultData.price = parcel.readString();

        // Passing PhoneSolution's class loader lets the Parcel resolve each element's class and
        // CREATOR while reading the array.
        Parcelable[] phoneSolutions = parcel.readParcelableArray(PhoneSolution.class.getClassLoader());
        List<Parcelable> phoneSolutionList = Arrays.asList(phoneSolutions);
        // Copying into a PhoneSolution array turns the untyped Parcelable[] into a typed list; an
        // element of another type would throw ArrayStoreException. The list from Arrays.asList is
        // fixed-size, so add or remove on solutions afterward throws
        // UnsupportedOperationException.
        faultData.solutions = Arrays.asList(phoneSolutionList.toArray(new PhoneSolution[phoneSolutions.length]));

        return faultData;
    }

    @Override
    public PhoneFaultData[] newArray(int i) {
        return new PhoneFaultData[i];
    }
}
