/*
 * Holds the content of a topic post: an id, a title, a group id, body text, picture ids and a
 * label. It is serialized whole into a Parcel and cast back on read.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 动态(帖子)更新
 */
public class TopicPostCreateRequest implements Parcelable, Serializable {

	/**
	 * Defaults to 0 when never assigned.
	 */
	public long id;
	public String title;
	public long groupId;
	public String content;
	/**
	 * The picture ids are held in one String rather than a list, and nothing in this class parses
	 * or checks them.
	 */
	public String pictureIds;
	public String label;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TopicPostCreateRequest> CREATOR = new Creator<TopicPostCreateRequest>() {
		public TopicPostCreateRequest createFromParcel(Parcel source) {
			return (TopicPostCreateRequest) source.readSerializable();
		}

		public TopicPostCreateRequest[] newArray(int size) {
			return new TopicPostCreateRequest[size];
		}
	};
}
