/*
 * Describes one picture book, with its ids, text fields, counts, cover, audiobook string and
 * audioCanPlay flag, and passes between components by Java-serializing itself into a Parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBookDTO implements Parcelable, Serializable {

	public String writer;
	public long bookId;
	public String publisher;
	public int commentCount;
	public String isbn;
	public int borrowCount;
	public String audiobook;
	public String desp;
	public String cover;
	public String title;
	public boolean audioCanPlay;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// Because the whole object is written rather than one field at a time, any new field is
		// carried as well, provided its type is Serializable.
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookDTO> CREATOR = new Creator<PictureBookDTO>() {

		@Override
		public PictureBookDTO[] newArray(int size) {
			return new PictureBookDTO[size];
		}

		@Override
		public PictureBookDTO createFromParcel(Parcel in) {
			return (PictureBookDTO) in.readSerializable();
		}
	};
}
