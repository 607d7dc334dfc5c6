/*
 * Holds an address with latitude and longitude doubles, parcelled by writing the whole object
 * through Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoactionDTO implements Parcelable, Serializable {

    public String address;
    /**
     * Doubles serialize exactly, so coordinates come back bit for bit the same.
     */
    public double latitude;
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Android looks this up by reflection, so it must stay public and static.
     */
    public static final Creator<LoactionDTO> CREATOR = new Creator() {
        @Override
        public LoactionDTO createFromParcel(Parcel source) {
            return (LoactionDTO) source.readSerializable();
        }

        @Override
        public LoactionDTO[] newArray(int size) {
            return new LoactionDTO[size];
        }
    };
}
