/*
 * Holds a profile summary with four integer counters and the ChildProfile it belongs to. It is
 * parceled by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShowHouseProfile implements Parcelable, Serializable {
	public int visitorCount;// 粉丝数量
	public int flowerCount;// 花朵数量
	public int levelCount;// 等级
	public int replyCount;// 回复数量
	/**
	 * Serialized together with the counters, so the ChildProfile instance must be serializable
	 * whenever this field is non-null.
	 */
	public ChildProfile childProfile;// 孩子信息

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<ShowHouseProfile> CREATOR = new Creator<ShowHouseProfile>() {
		public ShowHouseProfile createFromParcel(Parcel source) {
			return (ShowHouseProfile) source.readSerializable();
		}

		public ShowHouseProfile[] newArray(int size) {
			return new ShowHouseProfile[size];
		}
	};
}
