/*
 * A post comment as listed, with sender, time, likes, the wonderful and shielded flags, picture,
 * index and its nested replies in replySimples. It crosses parcels as one Java-serialized graph
 * that includes every TopicPostReplySimpleDTO, and TopicPostDetailResponse.wonderfulReplys holds
 * lists of it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子评论和回复列表
 */
public class TopicPostReplyResponse implements Parcelable, Serializable {
    /**
     * 回复id
     */
    public long id;

    /**
     * 回复内容
     */
    public String content;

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
     * 创建时间
     */
    public long createTime;

    /**
     * 评论的回复
     */
    public List<TopicPostReplySimpleDTO> replySimples;

    /**
     * 喜欢数量
     */
    public int likeCount;

    /**
     * 是否喜欢
     */
    public boolean liked;

    /**
     * 是否是最精彩的回复
     */
    public boolean wonderful;

    /**
     * 是否被屏蔽
     */
    public boolean shielded;

    /**
     * 回复序号
     */
    public int index;

    /**
     * 回复图片
     */
    public String picture;

    public static final Creator<TopicPostReplyResponse> CREATOR = new Creator<TopicPostReplyResponse>() {
        @Override
        public TopicPostReplyResponse createFromParcel(Parcel source) {
            // Rebuilds the comment and its replies as new objects; a null replySimples stays null.
            return (TopicPostReplyResponse) source.readSerializable();
        }

        @Override
        public TopicPostReplyResponse[] newArray(int size) {
            return new TopicPostReplyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TopicPostReplySimpleDTO is Serializable, so the nested replies need no separate
        // parceling.
        dest.writeSerializable(this);
    }
}
