/*
 * Combines loop pictures, VIP menu entries, a child's VIP info, borrowed books and the folded and
 * canShare flags into one object that passes through Parcels as a single Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictureBookVipResponse implements Parcelable, Serializable {

	public List<DiscoverLoopPicture> loopPicture;
	public List<VipMenuDTO> vip;
	public ChildVipInfoDTO child;
	public boolean folded;
	/**
	 * The list fields and child are serialized with the rest, so their runtime types must be
	 * Serializable for the write to succeed.
	 */
	public List<BookBorrowedDTO> borrowed;
	public boolean canShare;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookVipResponse> CREATOR = new Creator<PictureBookVipResponse>() {

		@Override
		public PictureBookVipResponse[] newArray(int size) {
			return new PictureBookVipResponse[size];
		}

		@Override
		public PictureBookVipResponse createFromParcel(Parcel in) {
			return (PictureBookVipResponse) in.readSerializable();
		}
	};
}
