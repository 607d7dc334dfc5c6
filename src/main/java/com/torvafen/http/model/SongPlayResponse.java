/*
 * Returns how to play a song: its id, the playback address and two strings, startUrl and endUrl,
 * for the stream's start and end. The object crosses a Parcel as a single Java-serialized value
 * and is read back by casting.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 歌曲链接返回
 */
public class SongPlayResponse implements Parcelable, Serializable {
    /**
     * 歌曲id
     */
    public long songId;
    /**
     * 歌曲播放地址
     */
    public String songUrl;
    /**
     * 取流开始时间(s)
     */
    public String startUrl;
    /**
     * 取流结束时间(s)
     */
    public String endUrl;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors for this object.
        return 0;
    }

    public static final Parcelable.Creator<SongPlayResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SongPlayResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SongPlayResponse) source.readSerializable();
        }
    };
}
