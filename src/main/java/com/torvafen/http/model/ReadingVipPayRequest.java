/*
 * Carries a childId, a productId and a payType string as one request object, and moves through
 * Parcels as a Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReadingVipPayRequest implements Parcelable, Serializable {

	public long childId;
	public long productId;
	public String payType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// The flags argument is unused, and the whole object is written regardless of it.
		arg0.writeSerializable(this);
	}

	public static final Creator<ReadingVipPayRequest> CREATOR = new Creator<ReadingVipPayRequest>() {

		@Override
		public ReadingVipPayRequest[] newArray(int size) {
			return new ReadingVipPayRequest[size];
		}

		@Override
		public ReadingVipPayRequest createFromParcel(Parcel in) {
			return (ReadingVipPayRequest) in.readSerializable();
		}
	};
}
