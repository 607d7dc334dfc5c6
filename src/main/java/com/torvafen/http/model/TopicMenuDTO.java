/*
 * One topic menu entry with its name, link, display type and the joined and editable flags, passed
 * through parcels as a Java-serialized copy.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 话题菜单列表
 */
public class TopicMenuDTO implements Parcelable, Serializable {
    /**
     * 菜单id
     */
    public long id;

    /**
     * 菜单名称
     */
    public String name;

    /**
     * 菜单链接
     */
    public String website;

    /**
     * 菜单显示标识
     */
    public int showType;

    /**
     * 是否已经关注
     */
    public boolean joined;

    /**
     * 是否可以编辑
     */
    public boolean editable;

    public static final Creator<TopicMenuDTO> CREATOR = new Creator<TopicMenuDTO>() {
        @Override
        public TopicMenuDTO createFromParcel(Parcel source) {
            // The int showType and both boolean flags come back exactly as written, defaults of 0
            // and false included.
            return (TopicMenuDTO) source.readSerializable();
        }

        @Override
        public TopicMenuDTO[] newArray(int size) {
            return new TopicMenuDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // None of these fields is a file descriptor, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
