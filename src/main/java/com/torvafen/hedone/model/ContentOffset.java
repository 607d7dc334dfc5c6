/*
 * Holds head and tail paging cursors as raw maps, shared as a field type by ContentEntity and
 * PageRequest, and parcels itself by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class ContentOffset implements Parcelable, Serializable {

    /**
     * Raw Map, so nothing constrains its entries, yet serialization needs the map and every key
     * and value to be serializable or the write fails.
     */
    public Map offsetHead;
    public Map offsetTail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ContentOffset> CREATOR = new Parcelable.Creator<ContentOffset>() {
        @Override
        public ContentOffset createFromParcel(Parcel source) {
            return (ContentOffset) source.readSerializable();
        }

        @Override
        public ContentOffset[] newArray(int size) {
            return new ContentOffset[size];
        }
    };
}
