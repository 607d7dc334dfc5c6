/*
 * Holds one reply on a show post with its sender, text, like state and a list of
 * WaWaShowReplySimpleDTO follow-ups. WaWaShowDetailResponse and WaWaShowSimpleDTO hold lists of
 * these, and each reply crosses a Parcel by serializing itself with its follow-ups.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowReplyDTO implements Parcelable ,Serializable{

	/**
     * ID
     */
    public long id;

    /**
     * 回复时间
     */
    public long createTime;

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
     * 留言点赞数
     */
    public int likeCount;

    /**
     * 当前留言是否点赞
     */
    public boolean liked;

    /**
     * 留言列表
     */
    public java.util.List<WaWaShowReplySimpleDTO> replySimples;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// One call writes the reply and every follow-up in replySimples; the list's own class must
		// be Serializable for the write to succeed.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowReplyDTO> CREATOR = new Parcelable.Creator<WaWaShowReplyDTO>() {
	    @Override
	    public WaWaShowReplyDTO createFromParcel(Parcel source) {
	        return (WaWaShowReplyDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowReplyDTO[] newArray(int size) {
	        return new WaWaShowReplyDTO[size];
	    }
	};
}
