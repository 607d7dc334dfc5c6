/*
 * Parameters for replying on a post: the content plus the target comment's id, author id, author
 * name and index. It moves through parcels as a Java-serialized copy.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 帖子回复内容参数
 */
public class TopicPostReplyCreateRequest implements Parcelable, Serializable {
    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复评论的id
     */
    public long replyToId;

    /**
     * 回复评论的发送者id
     */
    public long replyToUserId;

    /**
     * 回复评论的发送者名称
     */
    public String replyToUserName;

    /**
     * 回复评论的序号
     */
    public int replyToIndex;

    public static final Creator<TopicPostReplyCreateRequest> CREATOR = new Creator<TopicPostReplyCreateRequest>() {
        @Override
        public TopicPostReplyCreateRequest createFromParcel(Parcel source) {
            // A request read back carries the same replyToIndex and ids, so it points at the same
            // comment as the original.
            return (TopicPostReplyCreateRequest) source.readSerializable();
        }

        @Override
        public TopicPostReplyCreateRequest[] newArray(int size) {
            return new TopicPostReplyCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the full request is written.
        dest.writeSerializable(this);
    }
}
