/*
 * Holds one child search hit (id, name, avatar) and crosses Parcels by Java serialization of the
 * whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowChildSearchDTO implements Parcelable, Serializable {
    //孩子id
    public long id;
    //名字
    public String name;
    //头像
    public String picture;

    public static final Creator<WaWaShowChildSearchDTO> CREATOR = new Creator<WaWaShowChildSearchDTO>() {
        @Override
        public WaWaShowChildSearchDTO createFromParcel(Parcel source) {
            return (WaWaShowChildSearchDTO) source.readSerializable();
        }

        @Override
        public WaWaShowChildSearchDTO[] newArray(int size) {
            return new WaWaShowChildSearchDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks that the parcelled content holds no file descriptors, which fits because only
        // a serialized byte stream is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
