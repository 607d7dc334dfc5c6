/*
 * Summarizes one album entry: sender details, cover, picture list and count, update time, reply
 * and like counts, content and albumType. It is parcelled as a single serialized object, and
 * ClassAlbumDetailResponse extends it, so adding or removing fields here also changes the
 * subclass's serialized form.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumSimpleDTO implements Parcelable, Serializable {
    public long id;
    public long senderId;
    public String senderName;
    public String senderPicture;
    public int pictureCount;
    public String cover;
    public List<ClassMomentPicture> momentPictures;
    public long updateTime;
    public int replyCount;
    public int likeCount;
    public String content;
    public int albumType;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassAlbumSimpleDTO> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassAlbumSimpleDTO) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassAlbumSimpleDTO[size];
        }
    };
}
