package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PhoneSolution by reading id, price, solutionName, warranty and remainingTime in the
 * order PhoneSolution.writeToParcel wrote them.
 */
final class PhoneSolutionCreator implements Parcelable.Creator<PhoneSolution> {
    @Override
    public PhoneSolution createFromParcel(Parcel parcel) {
        PhoneSolution solution = new PhoneSolution();

        solution.id = parcel.readString();
        solution.price = parcel.readString();
        solution.solutionName = parcel.readString();
        solution.warranty = parcel.readString();
        solution.remainingTime = parcel.readString();

        return solution;
    }

    @Override
    public PhoneSolution[] newArray(int i) {
        return new PhoneSolution[i];
    }
}
