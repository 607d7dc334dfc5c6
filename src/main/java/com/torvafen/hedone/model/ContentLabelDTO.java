/*
 * Carries a single label string and parcels itself through Java serialization, writing the object
 * whole and reading it back with a cast.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContentLabelDTO implements Parcelable, Serializable {
    /**
     * 标签
     */
    public String label;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * newArray only allocates an array of the requested size filled with nulls, while instances
     * come from createFromParcel.
     */
    public static final Parcelable.Creator<ContentLabelDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public ContentLabelDTO createFromParcel(Parcel source) {
            return (ContentLabelDTO) source.readSerializable();
        }

        @Override
        public ContentLabelDTO[] newArray(int size) {
            return new ContentLabelDTO[size];
        }
    };
}
