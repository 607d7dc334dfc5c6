/*
 * Records one teacher check-in: who checked in, where (place text plus latitude and longitude),
 * the check date and time as longs, notes and a type code. It extends Resource and is parcelled by
 * Java-serializing the whole object, a pattern TeacherCheckWithSchoolLocationResponse repeats by
 * subclassing it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师签到model
 */
public class TeacherCheck extends Resource implements Parcelable, Serializable {

    public long userId;

    public String userName;

    public String userPicture;

    public String location;

    public double latitude;

    public double longitude;

    public long checkDate;

    public long checkTime;

    public String notes;

    public int checkType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCheck> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheck[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCheck) source.readSerializable();
        }
    };
}
