/*
 * Holds one area as an id and a name and carries it through a Parcel; writeToParcel writes id then
 * name, and AreaDataCreator reads them back in that order. CityData keeps a list of these and
 * parcels them as an array.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市等级信息
 */
public class AreaData implements Parcelable{
    /**区域Id*/
    String id;
    /**县区名称*/
    String name;

    @Override
    public String toString() {
        return "AreaData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes before name; AreaDataCreator depends on this order.
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<AreaData> CREATOR = new AreaDataCreator();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
