/*
 * Pairs an int index with a picture string and moves through Parcels as a Java-serialized value.
 * PictureBookDetailResponse holds a list of these, and they are serialized along with it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBookImagesDTO implements Parcelable, Serializable {

	public int index;
	public String picture;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookImagesDTO> CREATOR = new Creator<PictureBookImagesDTO>() {

		@Override
		public PictureBookImagesDTO[] newArray(int size) {
			return new PictureBookImagesDTO[size];
		}

		@Override
		public PictureBookImagesDTO createFromParcel(Parcel in) {
			return (PictureBookImagesDTO) in.readSerializable();
		}
	};
}
