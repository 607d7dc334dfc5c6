/*
 * Carries one push item: update time, picture, type, activity id and a data string. Parcel
 * transport serializes the whole object and CREATOR casts it back, so no field order has to be
 * kept in step between writing and reading.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppPush implements Parcelable, Serializable{

	public long updateTime;
    public String picture;
    public String  type;
    public long activityId;
    public String data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<AppPush> CREATOR = new Parcelable.Creator<AppPush>() {
        @Override
        public AppPush createFromParcel(Parcel source) {
            return (AppPush) source.readSerializable();
        }

        @Override
        public AppPush[] newArray(int size) {
            return new AppPush[size];
        }
    };
}
