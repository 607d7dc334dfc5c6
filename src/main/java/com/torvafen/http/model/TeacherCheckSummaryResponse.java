/*
 * Sums up one teacher's check-ins: user id, name and picture, with counts of checked, late and
 * absent records. It extends Resource and is parcelled by Java-serializing the whole object, which
 * includes the inherited fields when Resource is serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师签到model.
 */
public class TeacherCheckSummaryResponse extends Resource implements Parcelable, Serializable {
    public long userId;

    public String userName;

    public String userPicture;

    public int checkedCount;

    public int lateCount;

    public int absentCount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCheckSummaryResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheckSummaryResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Casts the deserialized value, so a value of another type throws ClassCastException.
            return (TeacherCheckSummaryResponse) source.readSerializable();
        }
    };
}
