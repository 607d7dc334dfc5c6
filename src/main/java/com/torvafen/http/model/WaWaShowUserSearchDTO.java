/*
 * Holds one user search hit (id, name, avatar) and moves through Parcels by writing the whole
 * object as a Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowUserSearchDTO implements Parcelable, Serializable {
    //用户id
    public long id;
    //用户名字
    public String name;
    //用户头像
    public String picture;

    public static final Creator<WaWaShowUserSearchDTO> CREATOR = new Creator<WaWaShowUserSearchDTO>() {
        @Override
        public WaWaShowUserSearchDTO createFromParcel(Parcel source) {
            return (WaWaShowUserSearchDTO) source.readSerializable();
        }

        @Override
        public WaWaShowUserSearchDTO[] newArray(int size) {
            return new WaWaShowUserSearchDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, so the object is written the same way whether or not it is a
     * return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
