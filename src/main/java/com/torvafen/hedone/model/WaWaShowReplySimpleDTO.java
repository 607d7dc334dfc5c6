/*
 * Holds a short follow-up under a show reply, naming its sender and the user and comment it
 * answers. It is held in WaWaShowReplyDTO.replySimples and crosses a Parcel as a serialized
 * object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowReplySimpleDTO implements Parcelable ,Serializable{

	/**
     * ID
     */
    public long id;

    /**
     * 发表人ID
     */
    public long senderId;

    /**
     * 发表人名称
     */
    public String senderName;

    /**
     * 回复目标ID
     */
    public long replyToUserId;

    /**
     * 回复目标名称
     */
    public String replyToUserName;

    /**
     * 回复目标留言ID
     */
    public long replyToId;

    /**
     * 回复内容
     */
    public String content;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes all seven fields at once; reading must go through CREATOR, which expects
		// exactly this serialized type at the parcel position.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowReplySimpleDTO> CREATOR = new Parcelable.Creator<WaWaShowReplySimpleDTO>() {
	    @Override
	    public WaWaShowReplySimpleDTO createFromParcel(Parcel source) {
	        return (WaWaShowReplySimpleDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowReplySimpleDTO[] newArray(int size) {
	        return new WaWaShowReplySimpleDTO[size];
	    }
	};
}
