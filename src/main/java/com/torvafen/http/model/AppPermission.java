/*
 * Describes one permission entry with a key name, description, school id, an int open value and
 * further settings. It moves through a Parcel as a single Java-serialized object that CREATOR
 * restores.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppPermission implements Parcelable, Serializable{

	public String keyName;
	public String desc;
	public long schoolId;
	public int open;
	public boolean todayDone;
	public int currency;
	public String keyword;
	public String range;
	public int indexNum;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<AppPermission> CREATOR = new Parcelable.Creator<AppPermission>() {
		@Override
		public AppPermission createFromParcel(Parcel source) {
			// The cast assumes the parcel holds an AppPermission written by writeToParcel; any
			// other serialized type throws ClassCastException here.
			return (AppPermission) source.readSerializable();
		}

		@Override
		public AppPermission[] newArray(int size) {
			return new AppPermission[size];
		}
	};

}
