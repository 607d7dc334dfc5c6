/*
 * Holds a topic group summary with an id, display strings, three counters, two integer type codes,
 * a website string and three boolean flags. It is parceled by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicGroupSimpleDTO implements Parcelable, Serializable {

	public long id;
	public String title;
	public String iconPath;
	public String descp;
	public int todayTopicCount;
	public int totalTopicCount;
	public int totalUserCount;
	public int groupType;
	/**
	 * The two type fields are plain ints with no constants or checks here, so any value is stored
	 * and serialized unchanged.
	 */
	public int showType;
	public String website;
	public boolean editable;
	public boolean permanent;
	/**
	 * This flag is carried alongside the entry and is not derived from which list in
	 * TopicGroupListResponse holds the group.
	 */
	public boolean joined;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TopicGroupSimpleDTO> CREATOR = new Creator<TopicGroupSimpleDTO>() {
		public TopicGroupSimpleDTO createFromParcel(Parcel source) {
			return (TopicGroupSimpleDTO) source.readSerializable();
		}

		public TopicGroupSimpleDTO[] newArray(int size) {
			return new TopicGroupSimpleDTO[size];
		}
	};
}
