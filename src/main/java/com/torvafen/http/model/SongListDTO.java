/*
 * Describes one song inside a song list: id, name, cover, play count and length. It is parcelled
 * by Java-serializing the whole object, and the creator restores it by casting the deserialized
 * value back to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 歌单详情里的歌曲
 */
public class SongListDTO implements Parcelable, Serializable {
    /**
     * 歌曲id
     */
    public long   songId;
    /**
     * 歌曲名称
     */
    public String name;
    /**
     * 歌曲封面
     */
    public String audioCover;
    /**
     * 播放次数
     */
    public int    playCount;
    /**
     * 音频时长 单位秒 比如300是5分钟
     */
    public String length;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongListDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SongListDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Throws ClassCastException if the parcel position holds a serialized object of
            // another type.
            return (SongListDTO) source.readSerializable();
        }
    };
}
