/*
 * A compact reply under a comment, with sender and role, the comment and user it answers, content,
 * picture and the shielded flag; TopicPostReplyResponse.replySimples holds lists of these. It
 * parcels by Java-serializing itself.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 帖子简单回复
 *
 * @see com.torvafen.http.model.TopicPostReplyResponse#replySimples
 */
public class TopicPostReplySimpleDTO implements Parcelable, Serializable {
    /**
     * 回复id
     */
    public long id;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者名称
     */
    public String senderName;

    /**
     * 发送者角色
     */
    public String senderRole;

    /**
     * 被回复评论id
     */
    public long replyToId;

    /**
     * 被回复发送者id
     */
    public long replyToUserId;

    /**
     * 被回复发送者名称
     */
    public String replyToUserName;

    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复图片地址
     */
    public String picture;

    /**
     * 回复是否被屏蔽
     */
    public boolean shielded;

    public static final Creator<TopicPostReplySimpleDTO> CREATOR = new Creator<TopicPostReplySimpleDTO>() {
        @Override
        public TopicPostReplySimpleDTO createFromParcel(Parcel source) {
            // The cast succeeds for data from this class's writeToParcel; a parcel holding a
            // different serialized type throws ClassCastException.
            return (TopicPostReplySimpleDTO) source.readSerializable();
        }

        @Override
        public TopicPostReplySimpleDTO[] newArray(int size) {
            return new TopicPostReplySimpleDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android that no file descriptors are embedded.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only primitives and strings are written, so each reply serializes on its own or inside
        // its parent's stream.
        dest.writeSerializable(this);
    }
}
