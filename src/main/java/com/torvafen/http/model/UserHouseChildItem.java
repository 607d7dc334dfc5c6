/*
 * Pairs a child's id and name with a list of ChildRecordPicture entries and carries them through
 * Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserHouseChildItem implements Parcelable, Serializable {

    public static final Creator<UserHouseChildItem> CREATOR = new Creator() {
        public UserHouseChildItem createFromParcel(Parcel source) {
            return (UserHouseChildItem) source.readSerializable();
        }

        public UserHouseChildItem[] newArray(int size) {
            return new UserHouseChildItem[size];
        }
    };

    /** 小孩ID */
    public long childId;

    /** 名字 */
    public String childName;

    /**
     * Each ChildRecordPicture in this list must be serializable at runtime, or writing this object
     * throws.
     */
    public List<ChildRecordPicture> childRecordPictures;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
