/*
 * Holds text fields, a rule URL, status ints, a count, a button name, URL and status, and a list
 * of PictureBookServiceNewsResponse items. The whole graph, list included, is Java-serialized into
 * a Parcel and read back as a new copy.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictureBookServiceResponse implements Parcelable, Serializable {

	public String title;
	public String desp;
	public String ruleDespUrl;
	public int bookStatus;
	public int pictureBookCount;
	public List<PictureBookServiceNewsResponse> serviceNews;
	public String btnUrl;
	public String btnName;
	/**
	 * The status ints pass through as given, and nothing here checks their range.
	 */
	public int btnStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookServiceResponse> CREATOR = new Creator<PictureBookServiceResponse>() {

		@Override
		public PictureBookServiceResponse[] newArray(int size) {
			return new PictureBookServiceResponse[size];
		}

		@Override
		public PictureBookServiceResponse createFromParcel(Parcel in) {
			return (PictureBookServiceResponse) in.readSerializable();
		}
	};
}
