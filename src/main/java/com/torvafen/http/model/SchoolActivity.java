/*
 * Holds a picture, a location string and a schoolId, and moves through Parcels as one
 * Java-serialized value that CREATOR reads back as a new copy.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolActivity implements Parcelable, Serializable {

	public String picture;
	public String location;
	public long schoolId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	public static final Creator<SchoolActivity> CREATOR = new Creator<SchoolActivity>() {
		
		@Override
		public SchoolActivity[] newArray(int size) {
			return new SchoolActivity[size];
		}
		
		@Override
		public SchoolActivity createFromParcel(Parcel in) {
			return (SchoolActivity)in.readSerializable();
		}
	};
}
