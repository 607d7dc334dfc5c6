/*
 * Extends a teacher check-in record with an hour and minute and the school's location text and
 * coordinates. It overrides the parcel methods and creator with the same
 * serialize-the-whole-object pattern, so one write stores both the TeacherCheck fields and the
 * fields added here.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师签到model.(包含学校位置信息)
 */
public class TeacherCheckWithSchoolLocationResponse extends TeacherCheck implements
                                                                         Parcelable,
                                                                         Serializable {
    public int hour;

    public int minute;

    public String schoolLocation;

    public double schoolLatitude;

    public double schoolLongitude;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared again here so that a lookup of CREATOR on this class finds a creator that casts to
     * this subclass rather than to TeacherCheck.
     */
    public static final Parcelable.Creator<TeacherCheckWithSchoolLocationResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheckWithSchoolLocationResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCheckWithSchoolLocationResponse) source.readSerializable();
        }
    };

}
