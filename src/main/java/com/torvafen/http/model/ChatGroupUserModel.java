/*
 * Represents a group owner with no fields of its own beyond SimpleUserModel, and parcels itself by
 * writing the whole object as one Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 群拥有者Model
 *
 */
public class ChatGroupUserModel extends SimpleUserModel implements Parcelable,
		Serializable {

	public static final Parcelable.Creator<ChatGroupUserModel> CREATOR =  new Parcelable.Creator<ChatGroupUserModel>() {
								@Override
								public ChatGroupUserModel createFromParcel(
				                                                       Parcel source) {
							    	return (ChatGroupUserModel) source.readSerializable();
								}
								
								@Override
								public ChatGroupUserModel[] newArray(int size) {
									return new ChatGroupUserModel[size];
								}
							   };
							   
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is ignored. A parcel written this way can only be read by CREATOR,
		// which expects a single serializable value at the current position.
		dest.writeSerializable(this); 
	}
}
