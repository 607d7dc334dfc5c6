/*
 * Ties one picture string to a child and a child-record id, and parcels itself as a single
 * Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordPicture extends Resource implements Parcelable, Serializable {

	/** 宝宝ID */
	public long childId;
	/** 宝宝记录ID */
	public long childRecordId;
	/** 图片 */
	public String picture;

	public static final Parcelable.Creator<ChildRecordPicture> CREATOR = new Parcelable.Creator<ChildRecordPicture>() {
		@Override
		public ChildRecordPicture createFromParcel(Parcel source) {
			// The cast relies on the parcel holding an object of this class at the read position;
			// any other type throws ClassCastException here.
			return (ChildRecordPicture) source.readSerializable();
		}

		@Override
		public ChildRecordPicture[] newArray(int size) {
			return new ChildRecordPicture[size];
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
