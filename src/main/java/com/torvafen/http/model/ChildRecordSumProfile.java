/*
 * Holds like, comment, new-message and visitor counts plus an update time, parceled together
 * through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordSumProfile implements Parcelable, Serializable {

	/** 赞的数量 */
	public int flowerCount;
	/** 评论数量 */
	public int replyCount;
	/** 新的消息 (过眼云烟看完后删除) */
	public int newMessageCount;
	/** 访客数量 */
	public int visitorCount;
	/** 记录详情列表更新时间 */
	public long updateTime;

	public static final Parcelable.Creator<ChildRecordSumProfile> CREATOR = new Parcelable.Creator<ChildRecordSumProfile>() {
		@Override
		public ChildRecordSumProfile createFromParcel(Parcel source) {
			return (ChildRecordSumProfile) source.readSerializable();
		}

		@Override
		public ChildRecordSumProfile[] newArray(int size) {
			return new ChildRecordSumProfile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Unlike ChildRecordSum it has no child id, so the counts carry no link to a child once
		// read back from the parcel.
		dest.writeSerializable(this);
	}
}
