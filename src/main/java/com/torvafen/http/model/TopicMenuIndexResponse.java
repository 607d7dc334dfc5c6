/*
 * Assembles a topic category page: header data such as banner, logo and descriptions, counts, the
 * joined flag, carousel pictures, a question-help location and the posts in topicposts. Parceling
 * writes all of it through Java serialization as one graph, so every nested object must be
 * serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 话题小组帖子列表
 */
public class TopicMenuIndexResponse implements Parcelable, Serializable {
    /**
     * 帖子分类id
     */
    public long id;

    /**
     * 分类名称
     */
    public String name;

    /**
     * 背景图片
     */
    public String banner;

    /**
     * logo图标图片
     */
    public String logo;

    /**
     * 短描述
     */
    public String shortDesp;

    /**
     * 长描述
     */
    public String longDesp;

    /**
     * 显示类型
     */
    public int showType;

    /**
     * 成员数量
     */
    public int memberCount;

    /**
     * 话题数量
     */
    public int topicCount;

    /**
     * 是否加入
     */
    public boolean joined;

    /**
     * 轮播图
     */
    public List<DiscoverLoopPicture> loopPictures;

    /**
     * 问题求助位置
     */
    public QuestionLocation questionLocation;

    /**
     * 话题列表
     */
    public List<TopicPostListDTO> topicposts;

    public static final Creator<TopicMenuIndexResponse> CREATOR = new Creator<TopicMenuIndexResponse>() {
        @Override
        public TopicMenuIndexResponse createFromParcel(Parcel source) {
            // Gives back a fresh copy of the page, including every TopicPostListDTO in topicposts.
            return (TopicMenuIndexResponse) source.readSerializable();
        }

        @Override
        public TopicMenuIndexResponse[] newArray(int size) {
            return new TopicMenuIndexResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel throws a RuntimeException here if loopPictures or questionLocation holds an
        // object that is not serializable.
        dest.writeSerializable(this);
    }
}
