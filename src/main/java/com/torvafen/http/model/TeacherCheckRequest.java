/*
 * Sends a teacher check-in with just a place text and its latitude and longitude as doubles. Like
 * the other models, it parcels by Java-serializing itself and reads back by casting the
 * deserialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师签到请求model.
 */
public class TeacherCheckRequest implements Parcelable, Serializable {

    public String location;

    public double latitude;

    public double longitude;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Doubles serialize exactly, so the coordinates come back bit for bit unchanged.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCheckRequest> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheckRequest[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCheckRequest) source.readSerializable();
        }
    };

}
