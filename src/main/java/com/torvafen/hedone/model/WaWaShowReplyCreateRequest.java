/*
 * Carries the fields for posting a reply: target comment id, target user id and text. The request
 * object is passed between components by serializing it into a Parcel and casting it back in
 * CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 回复(手机)
 * @param replyToId 回复目标留言ID (可空,为空时回复主题帖)
 * @param replyToUserId 回复目标ID (可空,为空时回复主题帖)
 * @param content 留言内容 (可空)
 *
 * */
public class WaWaShowReplyCreateRequest implements Parcelable ,Serializable{

	/**
     * 回复目标留言ID (可空,为空时回复主题帖)
     */
    public long replyToId;

    /**
     * 回复目标ID (可空,为空时回复主题帖)
     */
    public long replyToUserId;

    /**
     * 留言内容 (可空)
     */
    public String content;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// content may be null, and a null string is written and read back as null.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowReplyCreateRequest> CREATOR = new Parcelable.Creator<WaWaShowReplyCreateRequest>() {
	    @Override
	    public WaWaShowReplyCreateRequest createFromParcel(Parcel source) {
	        return (WaWaShowReplyCreateRequest) source.readSerializable();
	    }

	    @Override
	    public WaWaShowReplyCreateRequest[] newArray(int size) {
	        return new WaWaShowReplyCreateRequest[size];
	    }
	};
}
