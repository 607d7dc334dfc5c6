/*
 * Holds a content string, a title and a vip flag, and moves through Parcels as one Java-serialized
 * value that CREATOR restores.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBookBorrowResponse implements Parcelable, Serializable {

	public String content;
	public String title;
	public boolean vip;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookBorrowResponse> CREATOR = new Creator<PictureBookBorrowResponse>() {

		@Override
		public PictureBookBorrowResponse[] newArray(int size) {
			return new PictureBookBorrowResponse[size];
		}

		// Null string fields come back as null. The cast matches the class that writeToParcel
		// wrote.
		@Override
		public PictureBookBorrowResponse createFromParcel(Parcel in) {
			return (PictureBookBorrowResponse) in.readSerializable();
		}
	};
}
