/*
 * Describes the home page song-list zone: a title, subtitle, cover and the short song lists shown
 * in it. Parcelling serializes the object together with its list, so each list entry goes through
 * Java serialization too, and the creator gets back a newly built object graph.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SongZoneDTO implements Parcelable, Serializable {
    /**
     * 歌单专区标题
     */
    public String                 title;
    /**
     * 歌单专区副标题
     */
    public String                 subTitle;
    /**
     * 歌单专区封面
     */
    public String                 cover;
    /**
     * 歌单列表
     */
    public List<SongListSimpleDTO> songListSimples;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongZoneDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SongZoneDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SongZoneDTO) source.readSerializable();
        }
    };
}
