/*
 * Holds one province with its id, name and list of CityData, and parcels the whole group: the two
 * strings go first, then the cities as a parcelable array, each of which writes its own areas in
 * turn. ProvinceDataCreator reads the same order back and rebuilds the list.
 */
package com.lorvemex.model.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 城市等级信息
 */
public class ProvinceData implements Parcelable{
    /**省份Id*/
    String id;
    /**省份名字*/
    String name;

    /**
     * 省份下面的地级市
     */
    List<CityData> cities;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ProvinceData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", city=" + cities +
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
        // Copies the list into a CityData array so each city writes its class name and its own
        // data, areas included, with flags passed down; cities has to be set before parcelling
        // because size() is called on it.
        dest.writeParcelableArray(cities.toArray(new CityData[cities.size()]), flags);
    }

    public static final Creator<ProvinceData> CREATOR = new ProvinceDataCreator();

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public List<CityData> getCities() {
        return cities;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCities(List<CityData> cities) {
        this.cities = cities;
    }

}
