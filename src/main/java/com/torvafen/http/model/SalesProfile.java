/*
 * Extends Resource with name, phone, role, status, area and account strings. It moves through
 * Parcels as one Java-serialized value that carries the inherited fields too, and LoginResponse_SM
 * embeds one.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SalesProfile extends Resource implements Parcelable, Serializable {

	public String name;
	public String phone;
	public String role;
	public String status;
	public String area;
	public String account;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	/**
	 * This CREATOR hides Resource.CREATOR and casts to SalesProfile.
	 */
	public static final Creator<SalesProfile> CREATOR = new Creator<SalesProfile>() {
		
		@Override
		public SalesProfile[] newArray(int size) {
			return new SalesProfile[size];
		}
		
		@Override
		public SalesProfile createFromParcel(Parcel in) {
			return (SalesProfile)in.readSerializable();
		}
	};
}
