/*
 * Holds a child's id, display name and picture, and parcels itself as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleChildModel implements Parcelable, Serializable {
    public long id;
    public String displayName;
    public String picture;

    public static final Parcelable.Creator<SimpleChildModel> CREATOR = new Parcelable.Creator<SimpleChildModel>() {
        @Override
        public SimpleChildModel createFromParcel(Parcel source) {
            // Expects the item written by this class's writeToParcel. A serialized item of another
            // class at this position makes the cast throw ClassCastException.
            return (SimpleChildModel) source.readSerializable();
        }

        @Override
        public SimpleChildModel[] newArray(int size) {
            return new SimpleChildModel[size];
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
