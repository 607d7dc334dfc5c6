/*
 * Carries a group's member list together with a UserConfig, and parcels the whole graph in one
 * Java serialization pass.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员列表
 *
 */
public class ChatMemberResponse implements Parcelable,Serializable {
	/** 好友列表*/
	public List<ChatGroupUserModel>  members;
	/** 是否能够召唤全部成员*/
	public UserConfig config;

	public static final Parcelable.Creator<ChatMemberResponse> CREATOR =  new Parcelable.Creator<ChatMemberResponse>() {
								@Override
								public ChatMemberResponse createFromParcel(
				                                                       Parcel source) {
							    	return (ChatMemberResponse) source.readSerializable();
								}
								
								@Override
								public ChatMemberResponse[] newArray(int size) {
									return new ChatMemberResponse[size];
								}
							   };
							   
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes members and config along with this object. ChatGroupUserModel, UserConfig and
		// the concrete List class must all be serializable, or the write throws
		// NotSerializableException.
		dest.writeSerializable(this); 
	}
	
}
