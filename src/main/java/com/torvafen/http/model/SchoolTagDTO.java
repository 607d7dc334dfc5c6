/*
 * Holds one name-value pair, both strings, and parcels itself by Java-serializing the whole object
 * as one item.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolTagDTO implements Parcelable, Serializable {
    public String name;
    public String value;

    public static final Parcelable.Creator<SchoolTagDTO> CREATOR = new Parcelable.Creator<SchoolTagDTO>() {
        @Override
        public SchoolTagDTO createFromParcel(Parcel source) {
            // Must be matched with a writeToParcel of this class. Another serialized class at this
            // position makes the cast throw ClassCastException.
            return (SchoolTagDTO) source.readSerializable();
        }

        @Override
        public SchoolTagDTO[] newArray(int size) {
            return new SchoolTagDTO[size];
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
