/*
 * Rebuilds BandCard objects from a Parcel and allocates BandCard arrays for the framework.
 */
package com.lorvemex.model.join;

import android.os.Parcel;
import android.os.Parcelable;

final class BandCardCreator implements Parcelable.Creator<BandCard> {
    @Override
    public BandCard createFromParcel(Parcel source) {
        // The reads follow BandCard.writeToParcel exactly, because a Parcel keeps no field names.
        // A string written as null comes back as null.
        BandCard bandCard = new BandCard();
        bandCard.bank_id = source.readString();
        bandCard.bank_name = source.readString();
        bandCard.bank_card = source.readString();
        bandCard.mobile = source.readString();
        bandCard.created_at = source.readString();
        bandCard.image = source.readString();
        return bandCard;
    }

    /**
     * Returns an array of size slots, all null, which the framework then fills.
     */
    @Override
    public BandCard[] newArray(int size) {
        return new BandCard[size];
    }
}
