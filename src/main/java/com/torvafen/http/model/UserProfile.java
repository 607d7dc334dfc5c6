/*
 * Holds a user's account profile, meaning ids, names, contact, gender and status codes, school
 * links, type, a deletion flag and a currency count, and passes it through Parcels by Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户
 */
public class UserProfile implements Parcelable, Serializable {

    public static final Creator<UserProfile> CREATOR = new Creator() {
        public UserProfile createFromParcel(Parcel source) {
            return (UserProfile) source.readSerializable();
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /** 账号id */
    public long id;

    public String account;

    public String displayName;

    public String picture;

    public String cellphone;

    /** 0未知，1男，2女 */
    public int gender;

    /** 1(老版本用户)，2(新版本用户) */
    public int status;

    public long updateTime;

    public long schoolId;

    public boolean schoolMaster;

    public int userType;

    public boolean deleted;

    /** 艾币个数 */
    public long wawaCurrency;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // gender and status are int codes written unchecked, so a status of 3 reads back as 3;
        // wawaCurrency is a long, so it holds counts past 2^31.
        dest.writeSerializable(this);
    }
}
