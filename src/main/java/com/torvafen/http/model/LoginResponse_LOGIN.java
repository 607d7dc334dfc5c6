/*
 * Holds a login result, an int loginType plus two nested result objects, and moves through Android
 * Parcels as one Java-serialized value that writeToParcel writes and CREATOR restores.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginResponse_LOGIN implements Parcelable, Serializable {

    public int loginType;
    public InvitedLoginResult invitedLoginResult;
    public UserLoginResult userLoginResult;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// The flags argument is ignored. Non-null nested results must be Serializable or the write
		// fails.
		arg0.writeSerializable(this);
	}
	
	public static final Creator<LoginResponse_LOGIN> CREATOR = new Creator<LoginResponse_LOGIN>() {
		
		@Override
		public LoginResponse_LOGIN[] newArray(int size) {
			return new LoginResponse_LOGIN[size];
		}
		
		@Override
		public LoginResponse_LOGIN createFromParcel(Parcel in) {
			return (LoginResponse_LOGIN)in.readSerializable();
		}
	};
}
