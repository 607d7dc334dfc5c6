/*
 * Holds a question id, a payTime value and content text, and parcels itself by serializing the
 * object as one value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ListenCardDTO implements Parcelable, Serializable {

    public long questionId;
    public long payTime;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Pairs with writeToParcel, and changing one side of the serialization without the other
     * breaks unparcelling.
     */
    public static final Creator<ListenCardDTO> CREATOR = new Creator() {
        @Override
        public ListenCardDTO createFromParcel(Parcel source) {
            return (ListenCardDTO) source.readSerializable();
        }

        @Override
        public ListenCardDTO[] newArray(int size) {
            return new ListenCardDTO[size];
        }
    };
}
