/*
 * Links a childId to a classId with an int status on top of Resource; it is parcelled through Java
 * serialization, and Resource's own fields are only included if Resource itself is Serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassChild extends Resource implements Parcelable, Serializable {
    public long childId;
    public long classId;
    public int status;
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<ClassChild> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassChild) in.readSerializable();
        }
        public Object[] newArray(int size) {
            return new ClassChild[size];
        }
    };
}
