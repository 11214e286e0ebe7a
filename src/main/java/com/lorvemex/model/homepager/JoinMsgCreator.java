/*
 * Rebuilds a JoinMsg from a parcel by reading eighteen strings in exactly the order
 * JoinMsg.writeToParcel wrote them and assigning them to the package-private fields, which works
 * because this class shares JoinMsg's package.
 */
package com.lorvemex.model.homepager;

import android.os.Parcel;
import android.os.Parcelable;

final class JoinMsgCreator implements Parcelable.Creator<JoinMsg> {
    @Override
    public JoinMsg createFromParcel(Parcel source) {
        JoinMsg joinMsg = new JoinMsg();
        // Each readString takes the next string in the parcel, so this list must match
        // writeToParcel one for one.
        joinMsg.status = source.readString();
        joinMsg.name = source.readString();
        joinMsg.type = source.readString();
        joinMsg.mobile = source.readString();
        joinMsg.joinId = source.readString();
        joinMsg.idCartFont = source.readString();
        joinMsg.idCartReverse = source.readString();
        joinMsg.idCartPeople = source.readString();
        joinMsg.supplierLicense = source.readString();
        joinMsg.storeName = source.readString();
        joinMsg.provinceName = source.readString();
        joinMsg.provinceId = source.readString();
        joinMsg.cityName = source.readString();
        joinMsg.cityId = source.readString();
        joinMsg.areaName = source.readString();
        joinMsg.areaId = source.readString();
        joinMsg.address = source.readString();
        joinMsg.suppliersId = source.readString();
        return joinMsg;
    }

    @Override
    public JoinMsg[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new JoinMsg[size];
    }
}
