/*
 * Holds one teacher's profile within a class: name, picture, phone, class and teacher ids and a
 * schoolMaster flag, on top of what Resource adds. Parcelling Java-serializes the whole object,
 * inherited state included, so Resource must be serializable for its fields to survive the round
 * trip.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Teacher extends Resource implements Parcelable, Serializable {

    public String name;

    public String picture;

    public String phone;

    public long classId;

    public long teacherId;

    public boolean schoolMaster;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new Teacher[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (Teacher) source.readSerializable();
        }
    };
}
