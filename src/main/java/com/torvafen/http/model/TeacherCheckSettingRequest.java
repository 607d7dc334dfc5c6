/*
 * Sends the check-in setting: a place text, its latitude and longitude, and an hour and minute.
 * The object crosses a Parcel as one Java-serialized value, and no range is checked here, so hour
 * and minute reach the reader exactly as set.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师签到设置定位model.
 */
public class TeacherCheckSettingRequest implements Parcelable, Serializable {

    public String location;

    public double latitude;

    public double longitude;

    public int hour;

    public int minute;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCheckSettingRequest> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCheckSettingRequest[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCheckSettingRequest) source.readSerializable();
        }
    };

}
