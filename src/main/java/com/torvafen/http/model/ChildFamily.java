/*
 * Links a parent user to a child with a relation and status, both kept as plain strings, and
 * parcels the link whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildFamily extends Resource implements Parcelable, Serializable {

	/** 家长id */
	public long userId;
	/** 宝宝id */
	public long childId;
	/** 关系 */
	public String relation;
	/** 状态 */
	public String status;

	public static final Parcelable.Creator<ChildFamily> CREATOR = new Parcelable.Creator<ChildFamily>() {
		@Override
		public ChildFamily createFromParcel(Parcel source) {
			return (ChildFamily) source.readSerializable();
		}

		@Override
		public ChildFamily[] newArray(int size) {
			return new ChildFamily[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// relation and status are copied verbatim, and no value is checked on either side of the
		// parcel.
		dest.writeSerializable(this); 
	}
}
