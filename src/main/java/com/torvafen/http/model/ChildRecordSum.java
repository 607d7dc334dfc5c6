/*
 * Holds visitor, like and comment counts for one child and parcels them as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordSum implements Parcelable, Serializable {

	/** 宝宝ID */
	public long childId;
	/** 访客数量 */
	public int visitorCount;
	/** 赞的数量 */
	public int flowerCount;
	/** 评论数量 */
	public int replyCount;

	public static final Parcelable.Creator<ChildRecordSum> CREATOR = new Parcelable.Creator<ChildRecordSum>() {
		@Override
		public ChildRecordSum createFromParcel(Parcel source) {
			return (ChildRecordSum) source.readSerializable();
		}

		@Override
		public ChildRecordSum[] newArray(int size) {
			return new ChildRecordSum[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The counts are ints copied verbatim; nothing here stops a negative value or checks them
		// against any record list.
		dest.writeSerializable(this);
	}
}
