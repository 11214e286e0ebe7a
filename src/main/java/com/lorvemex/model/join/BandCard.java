/*
 * Carries one bank card's details as six strings and makes them Parcelable so Android can pass the
 * object between components. writeToParcel flattens the fields in a fixed order. BandCardCreator,
 * reached through CREATOR, reads them back in that same order into a new instance, so both sides
 * must change together.
 */
package com.lorvemex.model.join;

import android.os.Parcel;
import android.os.Parcelable;

public class BandCard implements Parcelable {

    /**
     * Package-private rather than private because BandCardCreator assigns these fields directly
     * when it rebuilds an instance.
     */
    String bank_id;   //银行卡标识
    String bank_name;  //银行名称
    String bank_card;  //银行卡号
    String mobile;     //手机号码
    String created_at;  //创建时间
    String image;      //图片路径

    @Override
    public String toString() {

        return "BandCard{" +
                "bank_id='" + bank_id + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", bank_card='" + bank_card + '\'' +
                ", mobile='" + mobile + '\'' +
                ", created_at='" + created_at + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * The write order is bank_id, bank_name, bank_card, mobile, created_at, image. Swapping two
     * writes without swapping the matching reads would swap those values after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bank_id);
        dest.writeString(this.bank_name);
        dest.writeString(this.bank_card);
        dest.writeString(this.mobile);
        dest.writeString(this.created_at);
        dest.writeString(this.image);
    }

    public String getBankCard() {
        return bank_card;
    }

    public String getBankId() {return bank_id;}

    public String getBankName() {
        return bank_name;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBankCard(String bank_card) {
        this.bank_card = bank_card;
    }

    public void setBankId(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * Android looks up this public static field by name when it unparcels a BandCard, and the
     * field hands the work to BandCardCreator.
     */
    public static final Creator<BandCard> CREATOR = new BandCardCreator();

    public String getImage() {
        return image;
    }
}
