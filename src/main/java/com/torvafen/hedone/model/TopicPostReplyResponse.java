/*
 * Holds one reply to a topic post with its like state, flags and a nested list of
 * TopicPostReplyCommentDTO comments. TopicPostDetailResponse embeds these in wonderfulReplys, and
 * writing the outer object serializes each reply and its comments too.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostReplyResponse implements Parcelable ,Serializable{

	/**
     * ID
     */
    public long id;

    /**
     * 回复序号
     */
    public int index;

    /**
     * 发表人ID
     */
    public long senderId;

    /**
     * 发表人名称
     */
    public String senderName;

    /**
     * 发表人头像
     */
    public String senderPicture;

    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复时间
     */
    public long createTime;

    /**
     * 留言点赞数
     */
    public int likeCount;

    /**
     * 当前留言是否点赞
     */
    public boolean liked;

    /**
     * 是否屏蔽 (屏蔽留言displayAttentionButton==true时)
     */
    public boolean shielded;

    /**
     * 是否精彩留言
     */
    public boolean wonderful;

    /**
     * 留言列表
     */
    public java.util.List<TopicPostReplyCommentDTO> replyComments;

    /**
     * 留言图片key
     */
    public String picture;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nested replyComments are written in the same pass, so one call copies the reply together
		// with all its comments.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostReplyResponse> CREATOR = new Parcelable.Creator<TopicPostReplyResponse>() {
	    @Override
	    public TopicPostReplyResponse createFromParcel(Parcel source) {
	        // The cast throws ClassCastException if the parcel at this position holds a serialized
	        // object of another type.
	        return (TopicPostReplyResponse) source.readSerializable();
	    }

	    @Override
	    public TopicPostReplyResponse[] newArray(int size) {
	        return new TopicPostReplyResponse[size];
	    }
	};
}
