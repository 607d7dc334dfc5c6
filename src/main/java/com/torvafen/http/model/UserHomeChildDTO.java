/*
 * Holds a child's id, name, avatar and background image and passes them through Parcels by Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserHomeChildDTO implements Parcelable, Serializable {

    public static final Creator<UserHomeChildDTO> CREATOR = new Creator() {
        public UserHomeChildDTO createFromParcel(Parcel source) {
            return (UserHomeChildDTO) source.readSerializable();
        }

        public UserHomeChildDTO[] newArray(int size) {
            return new UserHomeChildDTO[size];
        }
    };

    /** child ID */
    public long childId;

    /** 名称 */
    public String childName;

    /** 头像 */
    public String childPicture;

    /** 背景图 */
    public String childBgPicture;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A childId never set stays 0 after the round trip, and the name and picture strings stay
        // null.
        dest.writeSerializable(this);
    }
}
