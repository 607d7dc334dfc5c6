/*
 * Describes one book in the full book list, with id, play and reply counts, cover, description,
 * name and a forbidbuy flag. It is parcelled as one Java-serialized object and restored by
 * CREATOR's cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *
 * 查看全部书单DTO
 */
public class BookListDTO   implements Parcelable, Serializable {
    public long bookId;
    public int playCount;
    public String cover;
    public String desp;
    public int replyCount;
    public String name;
    public boolean forbidbuy;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans and ints keep their exact values through serialization, so forbidbuy comes back
		// as written.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<BookListDTO> CREATOR = new Parcelable.Creator<BookListDTO>() {
		@Override
		public BookListDTO createFromParcel(Parcel source) {
			return (BookListDTO) source.readSerializable();
		}

		@Override
		public BookListDTO[] newArray(int size) {
			return new BookListDTO[size];
		}
	};

}
