/*
 * Holds two lists of topic groups: the ones the user has joined and the recommended ones. The
 * whole object is serialized into a Parcel and cast back on read.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TopicGroupListResponse implements Parcelable, Serializable {

	public List<TopicGroupSimpleDTO> userJoinedGroup;
	/**
	 * The two lists are independent, so this class neither prevents a group from appearing in both
	 * nor checks that an entry's joined flag matches the list it is in.
	 */
	public List<TopicGroupSimpleDTO> recommendGroup;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TopicGroupListResponse> CREATOR = new Creator<TopicGroupListResponse>() {
		public TopicGroupListResponse createFromParcel(Parcel source) {
			return (TopicGroupListResponse) source.readSerializable();
		}

		public TopicGroupListResponse[] newArray(int size) {
			return new TopicGroupListResponse[size];
		}
	};
}
