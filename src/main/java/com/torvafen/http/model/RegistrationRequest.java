/*
 * Carries registration input: account, password, verification code, display name, an int gender
 * and an inviting phone. It moves through Parcels as one Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegistrationRequest implements Parcelable, Serializable {

	public String verificationCode;
	public String password;
	public String invitePhone;
	public String displayName;
	public int gender;
	public String account;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// All six fields are written, nulls included, because the whole object is serialized.
		arg0.writeSerializable(this);
	}
	
	public static final Creator<RegistrationRequest> CREATOR = new Creator<RegistrationRequest>() {
		
		@Override
		public RegistrationRequest[] newArray(int size) {
			return new RegistrationRequest[size];
		}
		
		@Override
		public RegistrationRequest createFromParcel(Parcel in) {
			return (RegistrationRequest)in.readSerializable();
		}
	};
}
