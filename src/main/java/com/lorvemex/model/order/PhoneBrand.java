/*
 * Holds a brand's id, name and list of PhoneModel entries, and writes them into an Android Parcel.
 * PhoneBrandCreator reads back the id, the name and then the model array, in that same order. The
 * fields are package-private so that the creator can assign them directly.
 */
package com.lorvemex.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneBrand implements Parcelable {

    String id;
    String name;
    List<PhoneModel> models;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PhoneBrand{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", list=" + models +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        // models must be non-null here, since size() and toArray are called on it. The list is
        // copied into a PhoneModel array, and writeParcelableArray writes each element with its
        // class name and its own writeToParcel, passing the flags i along.
        parcel.writeParcelableArray(models.toArray(new PhoneModel[models.size()]), i);
    }

    public static final Creator<PhoneBrand> CREATOR = new PhoneBrandCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public List<PhoneModel> getModels() {
        return models;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModels(List<PhoneModel> models) {
        this.models = models;
    }
}
