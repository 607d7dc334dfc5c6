/*
 * Describes a topic group (title, descriptions, order, icon, today's count, membership and sender
 * role) together with its latest post in topicGroupPost. Both objects go into a parcel as one
 * Java-serialized graph.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 话题小组信息
 */
public class TopicGroupDTO implements Parcelable, Serializable {
    /**
     * 话题小组id
     */
    public long id;

    /**
     * 话题标题
     */
    public String title;

    /**
     * 短描述
     */
    public String shortDesp;

    /**
     * 长描述
     */
    public String longDesp;
    /**
     * 顺序
     */
    public int order;

    /**
     * 图标地址
     */
    public String iconPath;

    /**
     * 今日更新数量
     */
    public String todaySum;

    /**
     * 是否加入
     */
    public boolean joined;

    /**
     * 用户角色
     */
    public String senderRole;

    /**
     * 话题帖子信息
     */
    public TopicGroupLatestPostDTO topicGroupPost;

    public static final Creator<TopicGroupDTO> CREATOR = new Creator<TopicGroupDTO>() {
        @Override
        public TopicGroupDTO createFromParcel(Parcel source) {
            // Deserializing also rebuilds the nested TopicGroupLatestPostDTO, or leaves it null if
            // it was null when written.
            return (TopicGroupDTO) source.readSerializable();
        }

        @Override
        public TopicGroupDTO[] newArray(int size) {
            return new TopicGroupDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TopicGroupLatestPostDTO implements Serializable, so writing this graph needs no extra
        // handling for it.
        dest.writeSerializable(this);
    }
}
