/*
 * Pairs a data id with its sync time for cached list entries. It is parcelled by Java-serializing
 * the whole object, and CREATOR reverses this with a cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CachedListDataModel implements Parcelable,Serializable{

	public long dataId;
	public long syncTime;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both longs keep their full 64-bit values through serialization.
		dest.writeSerializable(this);
	}
	public static final Parcelable.Creator<CachedListDataModel> CREATOR = new Parcelable.Creator<CachedListDataModel>() {
		@Override
		public CachedListDataModel createFromParcel(Parcel source) {
			return (CachedListDataModel) source.readSerializable();
		}

		@Override
		public CachedListDataModel[] newArray(int size) {
			return new CachedListDataModel[size];
		}
	};
}
