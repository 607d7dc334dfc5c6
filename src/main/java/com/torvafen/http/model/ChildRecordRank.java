/*
 * Holds two int totals and parcels them by serializing the object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordRank implements Parcelable, Serializable {

	/**
	 * Both totals are plain ints copied as they are; no range or relation between them is checked
	 * here.
	 */
	public int total;
	public int sevenDayTotal;

	public static final Parcelable.Creator<ChildRecordRank> CREATOR = new Parcelable.Creator<ChildRecordRank>() {
		@Override
		public ChildRecordRank createFromParcel(Parcel source) {
			return (ChildRecordRank) source.readSerializable();
		}

		@Override
		public ChildRecordRank[] newArray(int size) {
			// Elements start as null; Parcel fills them when reading a typed array.
			return new ChildRecordRank[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this); 
	}
}
