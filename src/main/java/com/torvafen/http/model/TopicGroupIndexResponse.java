/*
 * Bundles a group page: the viewer's role, the TopicGroupDTO, member and post counts, and the
 * pinned and ordinary post lists. It parcels itself through Java serialization, pulling the nested
 * group and both lists into one stream.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 话题小组详情
 */
public class TopicGroupIndexResponse implements Parcelable, Serializable {
    /**
     * 当前用户角色
     */
    public String currentUserRole;

    /**
     * 话题小组信息
     */
    public TopicGroupDTO topicGroup;

    /**
     * 成员数量
     */
    public long memberCount;

    /**
     * 帖子数量
     */
    public long postCount;

    /**
     * 置顶话题列表
     */
    public List<TopicPostSimpleDTO> topPosts;

    /**
     * 普通话题列表
     */
    public List<TopicPostSimpleDTO> generalPosts;

    public static final Creator<TopicGroupIndexResponse> CREATOR = new Creator<TopicGroupIndexResponse>() {
        @Override
        public TopicGroupIndexResponse createFromParcel(Parcel source) {
            // Returns a new object graph; editing the lists after reading leaves the sender's copy
            // untouched.
            return (TopicGroupIndexResponse) source.readSerializable();
        }

        @Override
        public TopicGroupIndexResponse[] newArray(int size) {
            return new TopicGroupIndexResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If topPosts and generalPosts reference the same list object, serialization writes it
        // once and the reader gets one shared list.
        dest.writeSerializable(this);
    }


}
