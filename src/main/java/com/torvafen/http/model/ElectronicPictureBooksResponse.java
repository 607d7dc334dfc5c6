/*
 * Pairs an audiobook string with a list of PictureBookImagesDTO entries and moves across Parcels
 * as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ElectronicPictureBooksResponse implements Parcelable, Serializable {
    public String audiobook;
    public List<PictureBookImagesDTO> pictureBookImages;

    public static final Creator<ElectronicPictureBooksResponse> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source){return (ElectronicPictureBooksResponse) source.readSerializable();}
        @Override
        public final Object[] newArray(int size){return new ElectronicPictureBooksResponse[size];}
    };
    @Override
    public int describeContents(){return 0;}
    @Override
    public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
