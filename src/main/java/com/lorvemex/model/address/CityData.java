/*
 * Holds one city with its id, name and list of AreaData, and parcels the whole group: the two
 * strings go first, then the areas as a parcelable array that CityDataCreator turns back into a
 * list. ProvinceData nests a list of these the same way, so one province parcel carries its cities
 * and their areas.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 城市等级信息
 */
public class CityData implements Parcelable {
    /**
     * 城市Id
     */
    String id;
    /**
     * 城市名称
     */
    String name;
    /**
     * 城市所在区域
     */
    List<AreaData> areas;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CityData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", area=" + areas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);

        // Copies the list into an AreaData array so that each element is written with its class
        // name and its own writeToParcel, with flags passed down; areas has to be set before
        // parcelling because size() is called on it.
        dest.writeParcelableArray(areas.toArray(new AreaData[areas.size()]), flags);

    }

    public static final Creator<CityData> CREATOR = new CityDataCreator();

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public List<AreaData> getAreas() {
        return areas;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAreas(List<AreaData> areas) {
        this.areas = areas;
    }
}
