/*
 * Holds the full detail of one topic post, its counters, sender fields and two nested lists, as
 * public mutable fields. It passes between Android components by serializing itself whole into a
 * Parcel, and CREATOR rebuilds it by deserializing, so the nested TopicPostReplyResponse and
 * TopicPostPictureDTO lists travel with it.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostDetailResponse implements Parcelable ,Serializable{

	/**
     * 话题帖子ID
     */
    public long id;

    /**
     * 话题频道ID
     */
    public long channelId;

    /**
     * 话题频道名称
     */
    public String channelName;

    /**
     * 帖子标题
     */
    public String title;

    /**
     * 是否支持点赞
     */
    public boolean liked;

    /**
     * 是否已关注发帖人
     */
    public boolean favourite;

    /**
     * 点赞数
     */
    public int likeCount;

    /**
     * 回复数
     */
    public int freshReplyCount;

    /**
     * 精彩回复数
     */
    public int wonderfulReplyCount;

    /**
     * 阅读量
     */
    public int readCount;

    /**
     * 发帖时间
     */
    public long createTime;

    /**
     * 发帖人ID
     */
    public long senderId;

    /**
     * 发帖人名称
     */
    public String senderName;

    /**
     * 发帖人头像
     */
    public String senderPicture;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 帖子标签
     */
    public String tags;

    /**
     * 精彩留言
     */
    public java.util.List<TopicPostReplyResponse> wonderfulReplys;

    /**
     * 是否为关注用户精彩回复
     */
    public boolean best;

    /**
     * 帖子分享标题 (分享出去的帖子标题，不存在时使用帖子标题则)
     */
    public String sharedTitle;

    /**
     * 是否可加入频道
     */
    public boolean joined;

    /**
     * 是否显示关注按钮
     */
    public boolean displayAttentionButton;

    /**
     * Picture or text blocks of the post body; each element carries its own pictureIndex, and this
     * class neither sorts nor checks them.
     */
    public java.util.List<TopicPostPictureDTO> imageTextList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole object graph, including both lists, is Java-serialized, so a list instance
		// that is not Serializable makes this write fail.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostDetailResponse> CREATOR = new Parcelable.Creator<TopicPostDetailResponse>() {
	    @Override
	    public TopicPostDetailResponse createFromParcel(Parcel source) {
	        // Deserializing yields a new object, so edits to it do not reach the sender's copy.
	        return (TopicPostDetailResponse) source.readSerializable();
	    }

	    @Override
	    public TopicPostDetailResponse[] newArray(int size) {
	        return new TopicPostDetailResponse[size];
	    }
	};
}
