/*
 * Bundles the home page data: the theme categories, the song-list zone and the carousel pictures.
 * Parcelling serializes this object and everything it references in one go, so each nested
 * category, zone and picture must be serializable or writing fails.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 微微世界-首页(【主题分类-songCategorys】,【歌单专区songZone】,【首页轮播loop】)
 */
public class SongHomeResponse implements Parcelable, Serializable {
    public List<SongCategoryDTO> categorys;
    public SongZoneDTO           songZone;
    public List<DiscoverLoopPicture> loops;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator is generically typed, so callers get this class back from createFromParcel and
     * newArray without casting.
     */
    public static final Parcelable.Creator<SongHomeResponse> CREATOR = new Parcelable.Creator<SongHomeResponse>() {
        @Override
        public SongHomeResponse[] newArray(int size) {
            return new SongHomeResponse[size];
        }

        @Override
        public SongHomeResponse createFromParcel(Parcel source) {
            return (SongHomeResponse) source.readSerializable();
        }
    };
}
