/*
 * Holds app configuration, here a single SMS content string. It crosses Android Parcels by writing
 * the whole object as one Java-serialized value, and CREATOR reads that value back with a cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppConfig implements Parcelable, Serializable{

	public String smsContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // One serialized blob replaces per-field writes, so a new field needs no matching change
        // in createFromParcel.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return (AppConfig) source.readSerializable();
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
