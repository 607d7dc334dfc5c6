/*
 * Describes one teacher news item for a list: id, title, summary, read and reply counts, its
 * picture list, a send time and a type code. Parcelling writes the object and its picture list
 * through Java serialization as one value, and the creator restores a new object by casting.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherNewsDTO implements Parcelable, Serializable {
    /**
     * 资讯id
     */
    public long           id;
    /**
     * 资讯标题
     */
    public String         title;
    /**
     * 资讯摘要
     */
    public String         desp;
    /**
     * 阅读数量
     */
    public int            readCount;
    /**
     * 评论数量
     */
    public int            replyCount;
    /**
     * 图片列表 一张或者三图
     */
    public List<String>   pictureList;
    /**
     * 发布时间
     */
    public long           senderTime;
    /**
     * 0 图
     * 1 文章
     */
    public int            type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the list is serialized with the object, a null list stays null and an empty one
        // stays empty after reading.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherNewsDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherNewsDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherNewsDTO) source.readSerializable();
        }
    };
}
