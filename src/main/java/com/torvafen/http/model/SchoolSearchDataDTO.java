/*
 * Represents one school in search results with its id, short name, city, address and distance. It
 * parcels itself as a single serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolSearchDataDTO implements Parcelable, Serializable {
    public long id;
    public String shortName;
    public String city;
    public String address;
    /**
     * Distance is kept as a string, so it crosses the parcel unchanged and is never parsed as a
     * number.
     */
    public String distance;

    public static final Parcelable.Creator<SchoolSearchDataDTO> CREATOR = new Parcelable.Creator<SchoolSearchDataDTO>() {
        @Override
        public SchoolSearchDataDTO createFromParcel(Parcel source) {
            return (SchoolSearchDataDTO) source.readSerializable();
        }

        @Override
        public SchoolSearchDataDTO[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new SchoolSearchDataDTO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
