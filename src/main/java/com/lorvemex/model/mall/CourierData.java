/*
 * Holds one tracking entry with a time and a text, and makes it Parcelable. writeToParcel writes
 * time and then context, and CourierDataCreator reads them back in that order.
 */
package com.lorvemex.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

public class CourierData implements Parcelable {

    /**
     * Package-private so CourierDataCreator can assign these fields directly.
     */
    String time;
    String context;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.context);
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static final Creator<CourierData> CREATOR = new CourierDataCreator();

    /**
     * For example, a time of "10:00" with a null context prints CourierData{time='10:00',
     * context='null'}.
     */
    @Override
    public String toString() {

        return "CourierData{" +
                "time='" + time + '\'' +
                ", context='" + context + '\'' +
                '}';
    }
}
