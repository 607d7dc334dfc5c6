/*
 * Extends the album post with a video path and a reply list. Because the parent is Serializable,
 * serializing this subclass writes the parent's fields and these two fields together.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumDetailResponse extends ClassAlbumDTO implements Parcelable, Serializable {

    /** 视频路径 */
    public String video;
    public List<ReplyDTO> replys;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ClassAlbumDetailResponse> CREATOR = new Creator<ClassAlbumDetailResponse>() {
        @Override
        public ClassAlbumDetailResponse createFromParcel(Parcel source) {
            // readSerializable rebuilds the recorded runtime class, so this cast holds only when
            // the parcel was written from this type or one of its subclasses.
            return (ClassAlbumDetailResponse) source.readSerializable();
        }

        @Override
        public ClassAlbumDetailResponse[] newArray(int size) {
            return new ClassAlbumDetailResponse[size];
        }
    };
}
