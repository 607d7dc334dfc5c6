/*
 * Holds a session key, an account, a numeric deviceId and a SalesProfile, and moves through
 * Parcels as one Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginResponse_SM implements Parcelable, Serializable {

	public String sessionKey;
	public String account;
	public long deviceId;
	public SalesProfile salesProfile;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	public static final Creator<LoginResponse_SM> CREATOR = new Creator<LoginResponse_SM>() {
		
		@Override
		public LoginResponse_SM[] newArray(int size) {
			return new LoginResponse_SM[size];
		}
		
		@Override
		public LoginResponse_SM createFromParcel(Parcel in) {
			// Deserialization builds a fresh object graph, so the returned instance and its
			// salesProfile are copies, not the originals that were written.
			return (LoginResponse_SM)in.readSerializable();
		}
	};
}
