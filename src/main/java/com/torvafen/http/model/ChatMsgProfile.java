/*
 * Bundles a list of ChatMsg objects with a sync time, giving one value that can be parceled whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChatMsgProfile implements Parcelable,Serializable{
	
	/** 消息列表 */
	public List<ChatMsg> chatMsgs;
	/** 系统同步时间 */
	public long syncTime;
	
	public static final Parcelable.Creator<ChatMsgProfile> CREATOR =  new Parcelable.Creator<ChatMsgProfile>() {
								@Override
								public ChatMsgProfile createFromParcel(
				                                                       Parcel source) {
							    	return (ChatMsgProfile) source.readSerializable();
								}
								
								@Override
								public ChatMsgProfile[] newArray(int size) {
									return new ChatMsgProfile[size];
								}
							   };
							   
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each ChatMsg in chatMsgs is written inside this object's stream, so a long list makes
		// one large parcel entry rather than separate ones.
		dest.writeSerializable(this); 
	}
}
