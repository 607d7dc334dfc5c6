/*
 * Carries one song theme category: its id, name, home-page and regular covers, recommended song
 * count and the recommended song names. Parcelling writes the whole object as a single
 * Java-serialized value and the creator reads it back, so every field, including the name list,
 * must be serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲主题分类
 */
public class SongCategoryDTO implements Parcelable, Serializable {
    /**
     * 分类id
     */
    public long   categoryId;
    /**
     * 分类名称
     */
    public String name;
    /**
     * 分类封面(首页封面)
     */
    public String detailCover;
    /**
     * 分类封面
     */
    public String cover;
    /**
     * 推荐歌曲数量
     */
    public int    songCount;
    /**
     * 推荐歌曲名称列表
     */
    public List<String> frontSongNames;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One call stores all fields at once, so there is no per-field write order that a reader
        // has to match.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongCategoryDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SongCategoryDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SongCategoryDTO) source.readSerializable();
        }
    };
}
