/*
 * Holds a child's id, name and picture, vipOpen and inviteed flags, an expiry as both a long and a
 * string, borrowCount and maxBorrowCount, a guide URL and a list of BorrowBookHistory entries. It
 * passes through Parcels as one Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictureBookVip implements Parcelable, Serializable {

	public List<BorrowBookHistory> borrowBookHistories;
	public String expireTimeString;
	public long childId;
	public boolean vipOpen;
	public boolean inviteed;
	public String guideUrl;
	public String childPicture;
	public int maxBorrowCount;
	public int borrowCount;
	/**
	 * expireTime and expireTimeString are separate fields, and nothing here keeps them consistent
	 * with each other.
	 */
	public long expireTime;
	public String childName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookVip> CREATOR = new Creator<PictureBookVip>() {

		@Override
		public PictureBookVip[] newArray(int size) {
			return new PictureBookVip[size];
		}

		@Override
		public PictureBookVip createFromParcel(Parcel in) {
			return (PictureBookVip) in.readSerializable();
		}
	};
}
