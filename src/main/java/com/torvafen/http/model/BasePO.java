/*
 * Holds common record fields: a deleted flag, a long id, create and update times, and four public
 * String fields. It parcels itself as one Java-serialized object, so a subclass passed this way
 * also carries its own Serializable fields.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BasePO implements Parcelable, Serializable {
    /**
     * These are instance fields, not static constants, so they are serialized and parcelled with
     * each object like the others.
     */
    public String FIELD_DELETED;
    public String FIELD_ID;
    public String FIELD_CREATE_TIME;
    public String FIELD_UPDATE_TIME;

    public boolean deleted;

    public long id;

    public long createTime;
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BasePO> CREATOR = new Parcelable.Creator<BasePO>() {
        @Override
        public BasePO createFromParcel(Parcel source) {
            return (BasePO) source.readSerializable();
        }

        @Override
        public BasePO[] newArray(int size) {
            return new BasePO[size];
        }
    };
}
