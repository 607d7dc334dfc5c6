/*
 * Carries an account, password, verification code, display name and a uniqueKey as one request
 * object, and moves through Parcels as a Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegistrationRequest_V4 implements Parcelable, Serializable {
	
	public String verificationCode;
	public String password;
	public String displayName;
	public String account;
	public String uniqueKey;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<RegistrationRequest_V4> CREATOR = new Creator<RegistrationRequest_V4>() {
	
		@Override
		public RegistrationRequest_V4[] newArray(int size) {
			return new RegistrationRequest_V4[size];
		}
	
		@Override
		public RegistrationRequest_V4 createFromParcel(Parcel in) {
			// The cast matches what writeToParcel wrote. A Parcel holding a serialized object of
			// another class would make this cast throw ClassCastException.
			return (RegistrationRequest_V4)in.readSerializable();
		}
	};
}
