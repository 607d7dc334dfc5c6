/*
 * Wraps a list of UserConfig pairs with their update time so both travel together through a Parcel
 * as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserConfigWrap implements Parcelable, Serializable {

    public static final Creator<UserConfigWrap> CREATOR = new Creator() {
        public UserConfigWrap createFromParcel(Parcel source) {
            return (UserConfigWrap) source.readSerializable();
        }

        public UserConfigWrap[] newArray(int size) {
            return new UserConfigWrap[size];
        }
    };

    /** 用户的配置列表 */
    public List<UserConfig> configs;

    /** 用户的配置更新时间 */
    public long updateTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // UserConfig is Serializable, so the list's elements serialize with it; the list instance
        // itself must also be serializable.
        dest.writeSerializable(this);
    }
}
