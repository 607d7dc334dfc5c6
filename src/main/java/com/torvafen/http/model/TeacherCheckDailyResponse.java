/*
 * Returns a day of teacher check-ins: an hour and minute, the school id, its coordinates and
 * address, and the list of TeacherCheck records. Parcelling writes this object and every nested
 * check through Java serialization in one call, and the creator restores the full graph by
 * casting.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 老师签到model.
 */
public class TeacherCheckDailyResponse extends Resource implements Parcelable, Serializable {

    public int hour;

    public int minute;

    public long schoolId;

    public double schoolLatitude;

    public double schoolLongitude;

    public String schoolAddress;

    public List<TeacherCheck> teacherChecks;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCheckDailyResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheckDailyResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCheckDailyResponse) source.readSerializable();
        }
    };

}
