/*
 * Full detail of one topic post for its detail screen: sender, category, image-text items,
 * highlighted replies, content, counts, and the viewer's like, favourite, best and follow flags.
 * Parceling serializes the whole graph, so the TopicPostPictureModel items and every
 * TopicPostReplyResponse, each with its own replySimples, travel in the same stream. A longer
 * reply list therefore makes a larger parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 话题帖子详情响应
 */
public class TopicPostDetailResponse implements Parcelable, Serializable {
    /**
     * 帖子id
     */
    public long id;

    /**
     * 帖子所在分类id
     */
    public long menuId;

    /**
     * 帖子所在分类名称
     */
    public String menuName;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者名称
     */
    public String senderName;

    /**
     * 发送者头像
     */
    public String senderPicture;

    /**
     * 是否加入分类
     */
    public boolean joined;

    /**
     * 图文集合
     */
    public List<TopicPostPictureModel> imageTextList;

    /**
     * 精彩回复集合
     */
    public List<TopicPostReplyResponse> wonderfulReplys;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 是否点赞
     */
    public boolean liked;

    /**
     * 是否最佳帖子
     */
    public boolean best;

    /**
     * 是否加入收藏
     */
    public boolean favourite;

    /**
     * 帖子标签
     */
    public String tags;

    /**
     * 点赞数量
     */
    public int likeCount;

    /**
     * 精彩回复数量
     */
    public int wonderfulReplyCount;

    /**
     * 阅读帖子数量
     */
    public int readCount;

    /**
     * 最新评论数量
     */
    public int freshReplyCount;

    /**
     * 帖子标题
     */
    public String title;

    /**
     * 分享标题
     */
    public String sharedTitle;

    /**
     * 我的关注
     */
    public boolean fans;

    public static final Creator<TopicPostDetailResponse> CREATOR = new Creator<TopicPostDetailResponse>() {
        @Override
        public TopicPostDetailResponse createFromParcel(Parcel source) {
            // Each nested reply and picture item is rebuilt as a new object, so the receiver can
            // change them without touching the sender's data.
            return (TopicPostDetailResponse) source.readSerializable();
        }

        @Override
        public TopicPostDetailResponse[] newArray(int size) {
            return new TopicPostDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // The value 0 states that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write covers imageTextList and wonderfulReplys in full; a list of a non-serializable
        // class makes Parcel throw a RuntimeException.
        dest.writeSerializable(this);
    }
}
