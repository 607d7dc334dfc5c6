/*
 * Complete record of one post: group, sender and role, title, image-text items, counts, state
 * flags such as best, recommend, top, deleted and closed, ordering fields, votes and the sharing
 * title. Parceling serializes the whole object and carries its TopicPostPictureModel items and
 * pictureList in the same stream. weight is an Integer, so unlike the primitive counters it can
 * come back null.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子信息
 */
public class TopicPostModel implements Parcelable, Serializable {
    /**
     * 帖子id
     */
    public long id;

    /**
     * 排名数
     */
    public long rankNumber;

    /**
     * 帖子所在小组id
     */
    public long groupId;

    /**
     * 帖子所在小组name
     */
    public String groupName;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者名称
     */
    public String senderName;

    /**
     * 发送者图标
     */
    public String senderPicture;

    /**
     * title
     */
    public String title;

    /**
     * 图文内容
     */
    public List<TopicPostPictureModel> imageTextList;

    /**
     * 点赞数量
     */
    public int likeCount;

    /**
     * 评论数量
     */
    public int commentCount;

    /**
     * 是否最佳帖子
     */
    public boolean best;

    /**
     * 是否推荐
     */
    public boolean recommend;

    /**
     * 是否置顶
     */
    public boolean top;

    /**
     * 是否点赞
     */
    public boolean liked;

    /**
     * 帖子状态
     */
    public int status;

    /**
     * 发送者角色
     */
    public String senderRole;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 被删除
     */
    public boolean deleted;

    /**
     * 被关闭
     */
    public boolean closed;

    /**
     * 排序时间
     */
    public long orderTime;

    /**
     * 权重
     */
    public Integer weight;

    /**
     * 投票数量
     */
    public long votes;

    /**
     * 活动ID
     */
    public int activityId;

    /**
     * 发送者类型
     */
    public String senderUserType;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 已阅读
     */
    public boolean readed;

    /**
     * 是否加入
     */
    public boolean joined;

    /**
     * 图片地址集合
     */
    public List<String> pictureList;

    /**
     * 是否被收藏
     */
    public boolean favourite;

    /**
     * 帖子标签
     */
    public String tags;

    /**
     * 共享标题
     */
    public String sharedTitle;

    /**
     * CREATOR must stay public, static and under this name, because Android looks it up by
     * reflection to rebuild the object from a parcel.
     */
    public static final Creator<TopicPostModel> CREATOR = new Creator<TopicPostModel>() {
        @Override
        public TopicPostModel createFromParcel(Parcel source) {
            // After the read, primitives such as likeCount and votes hold their written values,
            // while weight keeps the difference between null and 0.
            return (TopicPostModel) source.readSerializable();
        }

        @Override
        public TopicPostModel[] newArray(int size) {
            return new TopicPostModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The value 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable records every field, deleted and closed included, so a receiver sees
        // the same state flags the sender had.
        dest.writeSerializable(this);
    }
}
