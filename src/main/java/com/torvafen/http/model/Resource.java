/*
 * Base holder for an id, a deleted flag and an updateTime, which passes through Parcels as one
 * Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Resource implements Parcelable, Serializable {

	public long id;
	public boolean deleted;
	public long updateTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	/**
	 * readSerializable restores the runtime class, so reading a subclass instance through this
	 * CREATOR still yields that subclass.
	 */
	public static final Creator<Resource> CREATOR = new Creator<Resource>() {
		
		@Override
		public Resource[] newArray(int size) {
			return new Resource[size];
		}
		
		@Override
		public Resource createFromParcel(Parcel in) {
			return (Resource)in.readSerializable();
		}
	};
}
