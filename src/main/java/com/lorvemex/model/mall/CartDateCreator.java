/*
 * Reads CartDate objects back from a Parcel and allocates CartDate arrays for the framework.
 */
package com.lorvemex.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

final class CartDateCreator implements Parcelable.Creator<CartDate> {
    @Override
    public CartDate createFromParcel(Parcel source) {
        // Nine reads in exactly the order CartDate.writeToParcel writes them. A Parcel stores no
        // field names, so order alone decides which value lands in which field.
        CartDate cartDate = new CartDate();
        cartDate.id = source.readString();
        cartDate.goods_id = source.readString();
        cartDate.original_img = source.readString();
        cartDate.goods_name = source.readString();
        cartDate.shop_price = source.readString();
        cartDate.goods_num = source.readString();
        cartDate.spec_name = source.readString();
        cartDate.isSelect = source.readString();
        cartDate.spec_key = source.readString();
        return cartDate;
    }

    /**
     * Returns size slots, all null.
     */
    @Override
    public CartDate[] newArray(int size) {
        return new CartDate[size];
    }
}
