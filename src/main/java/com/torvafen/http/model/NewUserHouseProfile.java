/*
 * Bundles a user's profile, counters, post and album lists, a chat flag and an attention status
 * into one object that crosses Parcels as a single Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class NewUserHouseProfile implements Parcelable, Serializable {

	/**
	 * Each list is written along with its elements. The runtime list types and the
	 * TopicPostSimpleDTO, UserHouseChildItem and UserProfile instances must all be Serializable
	 * for writeToParcel to succeed.
	 */
	public List<TopicPostSimpleDTO> topicPosts;
	public int myAttentionCount;
	public int favouriteCount;
	public int myFansCount;
	public int levelCount;
	public int topicPostCount;
	public List<UserHouseChildItem> teacherAlbum;
	public List<UserHouseChildItem> houseChildItems;
	public boolean chatEnable;
	public UserProfile userProfile;
	public String attentionStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<NewUserHouseProfile> CREATOR = new Creator<NewUserHouseProfile>() {

		@Override
		public NewUserHouseProfile[] newArray(int size) {
			return new NewUserHouseProfile[size];
		}

		@Override
		public NewUserHouseProfile createFromParcel(Parcel in) {
			return (NewUserHouseProfile) in.readSerializable();
		}
	};
}
