/*
 * Describes one chat message with sender, receiver, timing and content flags. It is built on
 * Resource and parceled by Java-serializing the entire object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatMsg extends Resource implements Parcelable,Serializable{

	/**发信人id*/
	public long senderId;
	/**发信人（头像），详情见私信发信人*/
	public SimpleUserModel sender;
	/**收信人id*/
	public long receiverId;
	/**收信人信息（头像、姓名），详情见私信收信人*/
	public SimpleUserModel receiver;
	/**发送时间*/
	public long sendTime;
	/**内容，包含语音、文字（图片发送服务未开发）*/
	public String content;
	/** 语音时长*/
	public long contentDuration;
	/**1-文字 2-语音*/
	public int contentType;
	/**接受者类型 0-单聊 1-发给所有人*/
	public int receiverType;
	/**是否被删除*/
	public boolean deleted;
	/**更新时间*/
	public long updateTime;
	/**信息是否被撤回*/
	public boolean messageRevoked;
	
	public static final Parcelable.Creator<ChatMsg> CREATOR =  new Parcelable.Creator<ChatMsg>() {
								@Override
								public ChatMsg createFromParcel(
				                                                       Parcel source) {
							    	return (ChatMsg) source.readSerializable();
								}
								
								@Override
								public ChatMsg[] newArray(int size) {
									// Returns an array of nulls of the requested length for Parcel
									// to fill.
									return new ChatMsg[size];
								}
							   };
							   
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sender and receiver objects go into the same stream. If both fields point to one
		// SimpleUserModel, it is stored once, and the copy read back shares a single instance
		// again.
		dest.writeSerializable(this); 
	}
}
