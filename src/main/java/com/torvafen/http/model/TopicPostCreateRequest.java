/*
 * Parameters for saving a topic post: post id, group id, title, content, and picture ids packed
 * into one string. It parcels itself by Java-serializing the object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 话题帖子保存参数
 */
public class TopicPostCreateRequest implements Parcelable, Serializable {
    /**
     * 帖子id
     */
    public long id;

    /**
     * 分类id
     */
    public long groupId;

    /**
     * 帖子标题
     */
    public String title;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 所有图片的id列表
     */
    public String pictureIds;

    public static final Creator<TopicPostCreateRequest> CREATOR = new Creator<TopicPostCreateRequest>() {
        @Override
        public TopicPostCreateRequest createFromParcel(Parcel source) {
            // The id comes back as written, so a request built with id left at 0 reads back with
            // 0.
            return (TopicPostCreateRequest) source.readSerializable();
        }

        @Override
        public TopicPostCreateRequest[] newArray(int size) {
            return new TopicPostCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only primitives and strings are written, so this serialization depends on no other type.
        dest.writeSerializable(this);
    }
}
