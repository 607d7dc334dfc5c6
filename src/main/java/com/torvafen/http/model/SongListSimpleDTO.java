/*
 * Gives a song list in short form, only id and name, for the home page song-list zone. Parcelling
 * stores the object as one Java-serialized value that the creator casts back to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 精简版歌单：适用于首页歌单专区
 */
public class SongListSimpleDTO implements Parcelable, Serializable {
    /**
     * 歌单id
     */
    public long   songId;
    /**
     * 歌单名称
     */
    public String name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongListSimpleDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            // Only sizes the array; its slots start as null until the framework fills them.
            return new SongListSimpleDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SongListSimpleDTO) source.readSerializable();
        }
    };
}
