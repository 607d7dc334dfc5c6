/*
 * Pairs an activity title with its content text. Both are moved through a Parcel by
 * Java-serializing the object, and CREATOR reverses this by reading the serialized value and
 * casting it back.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BonusActivity implements Parcelable, Serializable {
    public String activityTitle;
    public String activityContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // A null title or content is carried through as null.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BonusActivity> CREATOR = new Parcelable.Creator<BonusActivity>() {
        @Override
        public BonusActivity createFromParcel(Parcel source) {
            return (BonusActivity) source.readSerializable();
        }

        @Override
        public BonusActivity[] newArray(int size) {
            return new BonusActivity[size];
        }
    };
}
