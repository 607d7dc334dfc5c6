/*
 * Pairs an attachment address with a text description under an id, and parcels itself by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DescriptionAttachDTO implements Parcelable, Serializable {

    /**
     * Primitive, so it reads as 0 when never set rather than null.
     */
    public long id;

    /**
     * 回复图片或视频地址
     */
    public String addr;


    /***
     * 文字描述
     */
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Must be public, static and named CREATOR for Android to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<DescriptionAttachDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public DescriptionAttachDTO createFromParcel(Parcel source) {
            return (DescriptionAttachDTO) source.readSerializable();
        }

        @Override
        public DescriptionAttachDTO[] newArray(int size) {
            return new DescriptionAttachDTO[size];
        }
    };
}
