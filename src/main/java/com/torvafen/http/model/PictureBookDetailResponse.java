/*
 * Gathers one picture book's detail data: prices, purchaser and comment counts, like and audio
 * flags, a shared title, and lists of hot replies and page images. writeToParcel stores all of it
 * as one Java-serialized value, and CREATOR restores a new copy.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PictureBookDetailResponse implements Parcelable, Serializable {

	public boolean audio;
	public boolean forbidbuy;
	public boolean audioCanPlay;
	public String audiobook;
	public String title;
	public String sharedTitle;
	/**
	 * Serialization walks both lists, so each PictureBookReplyDTO and PictureBookImagesDTO element
	 * is copied along with this object. Both of those types are Serializable.
	 */
	public List<PictureBookReplyDTO> hotPictureBookReply;
	public int purchaserCount;
	public double costPrice;
	public long bookId;
	public boolean liked;
	public long id;
	public double currentPrice;
	public int hotCommentCount;
	public String cover;
	public String desp;
	public String publisher;
	public String explainUrl;
	public int commentCount;
	public String isbn;
	public List<PictureBookImagesDTO> pictureBookImages;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookDetailResponse> CREATOR = new Creator<PictureBookDetailResponse>() {

		@Override
		public PictureBookDetailResponse[] newArray(int size) {
			return new PictureBookDetailResponse[size];
		}

		@Override
		public PictureBookDetailResponse createFromParcel(Parcel in) {
			return (PictureBookDetailResponse) in.readSerializable();
		}
	};
}
