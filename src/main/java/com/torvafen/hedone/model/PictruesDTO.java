/*
 * Pairs one dataId with a list of picture strings and carries the pair through a Parcel as a
 * single Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictruesDTO implements Parcelable, Serializable {
    public long dataId;
    /**
     * The list is serialized along with the object, so at runtime its implementation and its
     * elements must be Serializable, or writing fails.
     */
    public List<String> pictures;

    public static final Parcelable.Creator<PictruesDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new PictruesDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (PictruesDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
