/*
 * Holds a contact's profile on top of SimpleUserModel fields. It moves between Android components
 * as one Java-serialized object inside a Parcel, so writeToParcel and CREATOR must stay symmetric.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 通讯录中的个人信息介绍
 *
 */
public class ChatContactsUserModel extends SimpleUserModel implements Parcelable,
		Serializable {

	/** 描述信息*/
	public String desp;
	/** 工号、职务*/
	public String groupName;
	/** 好友组 Id*/
	public int    TEACHER_GROUP_ID;
	public static final Parcelable.Creator<ChatContactsUserModel> CREATOR =  new Parcelable.Creator<ChatContactsUserModel>() {
								@Override
								public ChatContactsUserModel createFromParcel(
				                                                       Parcel source) {
							    	// Reads back what writeToParcel stored. The cast throws
							    	// ClassCastException if the parcel holds another type at this
							    	// position.
							    	return (ChatContactsUserModel) source.readSerializable();
								}
								
								@Override
								public ChatContactsUserModel[] newArray(int size) {
									return new ChatContactsUserModel[size];
								}
							   };
							   
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes desp, groupName and TEACHER_GROUP_ID in one stream. TEACHER_GROUP_ID is a
			// per-instance int despite its constant-style name.
			dest.writeSerializable(this); 
		}
}
