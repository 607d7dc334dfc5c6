/*
 * Holds three integers, item, status and value, and parcels itself through Java serialization of
 * the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomePageItemStatusDTO implements Parcelable, Serializable {

    /**
     * Primitive ints default to 0, so an unset field cannot be told apart from a real zero.
     */
    public int item;
    public int status;
    public int value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<HomePageItemStatusDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public HomePageItemStatusDTO createFromParcel(Parcel source) {
            return (HomePageItemStatusDTO) source.readSerializable();
        }

        @Override
        public HomePageItemStatusDTO[] newArray(int size) {
            return new HomePageItemStatusDTO[size];
        }
    };
}
