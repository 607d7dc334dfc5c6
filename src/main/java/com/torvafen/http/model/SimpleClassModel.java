/*
 * Holds a class id, a class name and a school id, and moves through a Parcel as one
 * Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleClassModel implements Parcelable, Serializable {
    public long classId;
    public String className;
    public long schoolId;

    public static final Parcelable.Creator<SimpleClassModel> CREATOR = new Parcelable.Creator<SimpleClassModel>() {
        @Override
        public SimpleClassModel createFromParcel(Parcel source) {
            return (SimpleClassModel) source.readSerializable();
        }

        @Override
        public SimpleClassModel[] newArray(int size) {
            return new SimpleClassModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all three fields in one serialized item. The flags argument is ignored, so every
        // caller gets the same bytes.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
