/*
 * Holds an image URL and the location opened on click, parcelled by writing the object as one
 * serialized value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DiscoverLoopPicture implements Parcelable, Serializable {

    public String imageUrl;
    /**
     * 点击url
     */
    public String location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Reading yields a new instance, so changes to it do not reach the object that was written.
     */
    public static final Parcelable.Creator<DiscoverLoopPicture> CREATOR = new Parcelable.Creator() {
        @Override
        public DiscoverLoopPicture createFromParcel(Parcel source) {
            return (DiscoverLoopPicture) source.readSerializable();
        }

        @Override
        public DiscoverLoopPicture[] newArray(int size) {
            return new DiscoverLoopPicture[size];
        }
    };

}
