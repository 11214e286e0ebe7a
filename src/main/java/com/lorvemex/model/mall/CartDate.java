/*
 * Represents one cart line as nine strings: an id, goods and spec identifiers, name, image, price,
 * quantity and a selection flag. It is Parcelable so Android can pass it between components.
 * writeToParcel writes the strings in declaration order, and CartDateCreator, exposed as CREATOR,
 * reads them in that same order into a fresh object.
 */
package com.lorvemex.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

public class CartDate implements Parcelable {

    /**
     * Package-private so CartDateCreator can fill these fields without setters.
     */
    String id;
    String goods_id;
    String original_img;
    String goods_name;
    String shop_price;
    /**
     * Both goods_num and shop_price are strings, so any quantity or price arithmetic must parse
     * them and cope with null.
     */
    String goods_num;
    String spec_name;
    /**
     * A string flag rather than a boolean. The meaning of its values is set by whoever stores
     * them, and it is parcelled like the other fields.
     */
    String isSelect;
    String spec_key;

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * The order here must match CartDateCreator.createFromParcel. Inserting a field in the middle
     * without the same change there would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goods_id);
        dest.writeString(this.original_img);
        dest.writeString(this.goods_name);
        dest.writeString(this.shop_price);
        dest.writeString(this.goods_num);
        dest.writeString(this.spec_name);
        dest.writeString(this.isSelect);
        dest.writeString(this.spec_key);
    }

    public String getGoodsId() {
        return goods_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getGoodsNum() {
        return goods_num;
    }

    public String getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getOriginalImg() {
        return original_img;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public String getSpecKey() {
        return spec_key;
    }

    public String getSpecName() {
        return spec_name;
    }

    public void setGoodsId(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoodsNum(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setOriginalImg(String original_img) {
        this.original_img = original_img;
    }

    public void setShopPrice(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setSpecKey(String spec_key) {
        this.spec_key = spec_key;
    }

    public void setSpecName(String spec_name) {
        this.spec_name = spec_name;
    }

    /**
     * Android looks up this public static field when it unparcels a CartDate.
     */
    public static final Creator<CartDate> CREATOR = new CartDateCreator();

    @Override
    public String toString() {

        return "CartDate{" +
                "id='" + id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", original_img='" + original_img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", spec_name='" + spec_name + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", spec_key='" + spec_key + '\'' +
                '}';
    }
}
