/*
 * Extends the album summary with a reply list and a video string; because the parent
 * ClassAlbumSimpleDTO is Serializable, writeSerializable stores the inherited fields too, and
 * every ClassMomentReply in momentReplys is written with it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumDetailResponse extends ClassAlbumSimpleDTO implements Parcelable, Serializable {

    public List<ClassMomentReply> momentReplys;
    public String video;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassAlbumDetailResponse> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassAlbumDetailResponse) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassAlbumDetailResponse[size];
        }
    };
}
