/*
 * Holds one configuration entry as a keyword and value string pair, serialized whole into Parcels.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserConfig implements Parcelable, Serializable {

    public static final Creator<UserConfig> CREATOR = new Creator() {
        public UserConfig createFromParcel(Parcel source) {
            return (UserConfig) source.readSerializable();
        }

        public UserConfig[] newArray(int size) {
            return new UserConfig[size];
        }
    };

    /** key */
    public String keyword;

    /** value */
    public String value;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; Java serialization keeps nulls, so a pair written with a null
        // value reads back with a null value.
        dest.writeSerializable(this);
    }
}
