/*
 * Base paging request with ContentOffset cursors and a dataDirection int. GroupStreamRequest
 * extends it, and both parcel by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PageRequest implements Parcelable, Serializable {
    /**
     * The raw maps inside ContentOffset must hold serializable entries, or writing this request
     * throws.
     */
    public ContentOffset offsets;
    public int dataDirection;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PageRequest> CREATOR = new Creator() {
        @Override
        public PageRequest createFromParcel(Parcel source) {
            return (PageRequest) source.readSerializable();
        }

        @Override
        public PageRequest[] newArray(int size) {
            return new PageRequest[size];
        }
    };
}
