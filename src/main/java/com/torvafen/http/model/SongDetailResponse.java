/*
 * Holds the detail of one song: id, name, cover and whether the current user has liked it.
 * Instances move through a Parcel as one Java-serialized object, so writeToParcel and
 * createFromParcel must stay paired, since the reader casts whatever readSerializable returns to
 * this type.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 歌曲详情
 */
public class SongDetailResponse implements Parcelable, Serializable {
    /**
     * 歌曲id
     */
    public long    songId;
    /**
     * 歌曲名
     */
    public String  name;
    /**
     * 歌曲封面
     */
    public String  cover;
    /**
     * 当前用户是否收藏过  true收藏过 false没收藏过
     */
    public boolean liked;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongDetailResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SongDetailResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SongDetailResponse) source.readSerializable();
        }
    };
}
