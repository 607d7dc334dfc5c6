/*
 * Holds a bookId, an audiobook string and an audioCanPlay flag, the same audio fields that
 * PictureBookDTO and PictureBookDetailResponse carry, and moves through Parcels as a
 * Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBookPlayInfoResponse implements Parcelable, Serializable {

	public boolean audioCanPlay;
	public String audiobook;// 音频地址
	public long bookId;

	@Override
	public int describeContents() {
		// Returns zero because the Parcel receives only serialized bytes, never file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookPlayInfoResponse> CREATOR = new Creator<PictureBookPlayInfoResponse>() {

		@Override
		public PictureBookPlayInfoResponse[] newArray(int size) {
			return new PictureBookPlayInfoResponse[size];
		}

		@Override
		public PictureBookPlayInfoResponse createFromParcel(Parcel in) {
			return (PictureBookPlayInfoResponse) in.readSerializable();
		}
	};
}
