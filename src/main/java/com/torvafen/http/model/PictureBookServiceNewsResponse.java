/*
 * Holds a title, subtitle, desp, a double distance and a list of picture strings, and moves
 * through Parcels as one Java-serialized value. PictureBookServiceResponse holds a list of these.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictureBookServiceNewsResponse implements Parcelable, Serializable {

	public String desp;
	public String subtitle;
	public double distance;
	/**
	 * The list is serialized with its contents, so its runtime type must be Serializable. A null
	 * list stays null.
	 */
	public List<String> pictureList;
	public String title;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookServiceNewsResponse> CREATOR = new Creator<PictureBookServiceNewsResponse>() {

		@Override
		public PictureBookServiceNewsResponse[] newArray(int size) {
			return new PictureBookServiceNewsResponse[size];
		}

		@Override
		public PictureBookServiceNewsResponse createFromParcel(Parcel in) {
			return (PictureBookServiceNewsResponse) in.readSerializable();
		}
	};
}
