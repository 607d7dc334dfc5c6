/*
 * Describes one borrowed book: book id, borrow time, a status string, name, cover, borrow count
 * and description. Parcel transport writes the whole object with Java serialization, and CREATOR
 * reads it back with a cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *
 * 借阅书籍
 */
public class BookBorrowedDTO implements Parcelable, Serializable {

	public long bookId;
	public long borrowTime;

	public String borrowStatus;
	public String name;
	public String cover;
	public int borrowCount;
	public String desp;

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writing the object whole means any field added later travels too, provided its type is
		// Serializable.
		dest.writeSerializable(this);
	}
	public static final Creator<BookBorrowedDTO> CREATOR = new Creator<BookBorrowedDTO>() {
		@Override
		public BookBorrowedDTO createFromParcel(Parcel source) {

			return (BookBorrowedDTO) source.readSerializable();
		}

		@Override
		public BookBorrowedDTO[] newArray(int size) {

			return new BookBorrowedDTO[size];
		}
	};	
}
