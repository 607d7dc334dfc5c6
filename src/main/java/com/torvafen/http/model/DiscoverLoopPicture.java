/*
 * Carries an image URL and a location string; reused by DiscoverIndex.loopPictures and
 * EBookHomeResponse.loops, and parcelled by serializing the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DiscoverLoopPicture implements Parcelable, Serializable {
    public String imageUrl;
    public String location;

    public static final Creator<DiscoverLoopPicture> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (DiscoverLoopPicture) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new DiscoverLoopPicture[size];}
    };
    /**
     * Zero since no file descriptors are written.
     */
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
