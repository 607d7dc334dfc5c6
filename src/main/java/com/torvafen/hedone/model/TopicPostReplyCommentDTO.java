/*
 * Holds a single comment under a reply, naming its sender and the comment and user it answers
 * through replyToId and replyToUserId. TopicPostReplyResponse holds a list of these, and both
 * cross a Parcel by Java serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostReplyCommentDTO implements Parcelable ,Serializable{

	public long id;

    /**
     * 发表留言人ID
     */
    public long senderId;

    /**
     * 留言内容
     */
    public String content;

    /**
     * 留言人名称
     */
    public String senderName;

    /**
     * 留言人角色
     */
    public String senderRole;

    /**
     * 回复目标留言ID
     */
    public long replyToId;

    /**
     * 回复目标ID
     */
    public long replyToUserId;

    /**
     * 回复目标名称
     */
    public String replyToUserName;

    /**
     * 是否屏蔽 (屏蔽留言displayAttentionButton==true时)
     */
    public boolean shielded;

    /**
     * 图片
     */
    public String picture;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes every field at once; a parcel written here can only be read back through
		// CREATOR, which expects a serialized object of this type.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostReplyCommentDTO> CREATOR = new Parcelable.Creator<TopicPostReplyCommentDTO>() {
	    @Override
	    public TopicPostReplyCommentDTO createFromParcel(Parcel source) {
	        return (TopicPostReplyCommentDTO) source.readSerializable();
	    }

	    @Override
	    public TopicPostReplyCommentDTO[] newArray(int size) {
	        return new TopicPostReplyCommentDTO[size];
	    }
	};
}
