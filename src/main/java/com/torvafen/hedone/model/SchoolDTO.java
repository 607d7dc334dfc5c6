/*
 * Identifies a school by id with its name, address and distance, all carried through Parcels by
 * serializing the object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolDTO implements Parcelable, Serializable {
    public String address;
    /**
     * distance is a String, so it passes through as text with no unit or numeric check here.
     */
    public String distance;
    public long id;
    public String name;

    public static final Parcelable.Creator<SchoolDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
