/*
 * Groups a child's records, their summary counts and two sync times into one object that is
 * parceled whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChildRecordProfile implements Parcelable, Serializable {

	/** 宝宝记录ChildRecord列表 */
	public List<ChildRecord> childRecords;

	/** 记录总和 */
	public ChildRecordSum childRecordSum;

	/** 记录同步时间 */
	public long recordSyncTime;

	/** 记录总和同步时间 */
	public long recordSumSyncTime;

	public static final Parcelable.Creator<ChildRecordProfile> CREATOR = new Parcelable.Creator<ChildRecordProfile>() {
		@Override
		public ChildRecordProfile createFromParcel(Parcel source) {
			return (ChildRecordProfile) source.readSerializable();
		}

		@Override
		public ChildRecordProfile[] newArray(int size) {
			return new ChildRecordProfile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ChildRecord and ChildRecordSum are both serializable, so the nested list and summary are
		// written in this one stream and restored together.
		dest.writeSerializable(this);
	}
}
