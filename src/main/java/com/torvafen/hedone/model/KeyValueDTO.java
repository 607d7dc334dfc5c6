/*
 * Holds an id and name pair and parcels itself through Java serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 属性实体
 */
public class KeyValueDTO implements Parcelable, Serializable {

    /**
     * Primitive long, so it reads as 0 when unset.
     */
    public long id;

    /**
     * (R)属性名称
     */
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reading casts the deserialized value, so a parcel holding another type at this position
     * fails with ClassCastException.
     */
    public static final Creator<KeyValueDTO> CREATOR = new Creator() {
        @Override
        public KeyValueDTO createFromParcel(Parcel source) {
            return (KeyValueDTO) source.readSerializable();
        }

        @Override
        public KeyValueDTO[] newArray(int size) {
            return new KeyValueDTO[size];
        }
    };
}
