/*
 * Image URL and location pair, the element type of HomePageResponse's loopPictures list, parcelled
 * by serializing the object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoopPictureDTO implements Parcelable, Serializable {

    public String imageUrl;
    public String location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HomePageResponse serializes its list, so this class must stay Serializable even where it
        // is parcelled on its own.
        dest.writeSerializable(this);
    }

    public static final Creator<LoopPictureDTO> CREATOR = new Creator() {
        @Override
        public LoopPictureDTO createFromParcel(Parcel source) {
            return (LoopPictureDTO) source.readSerializable();
        }

        @Override
        public LoopPictureDTO[] newArray(int size) {
            return new LoopPictureDTO[size];
        }
    };
}
