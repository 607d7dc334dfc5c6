/*
 * Wraps one page of ContentEntity items with head and tail ArgOffset markers, and parcels itself
 * as a single serialized object so the list and both offsets are copied together.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ContentEntityContentResult implements Parcelable, Serializable {

    public List<ContentEntity> entities;

    public ArgOffset offsetHead;

    public ArgOffset offsetTail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reading returns a fresh object graph, and the cast fails with ClassCastException if the
     * parcel holds another type at this position.
     */
    public static final Creator<ContentEntityContentResult> CREATOR = new Creator() {
        @Override
        public ContentEntityContentResult createFromParcel(Parcel source) {
            return (ContentEntityContentResult) source.readSerializable();
        }

        @Override
        public ContentEntityContentResult[] newArray(int size) {
            return new ContentEntityContentResult[size];
        }
    };
}
