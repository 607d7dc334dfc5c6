/*
 * Groups books under one category, with id, name, total book count and a list of simple book
 * entries. The whole object, list included, crosses Parcels as one Java-serialized value restored
 * by CREATOR.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 分类DTO
 */
public class BookCategoryDTO  implements Parcelable, Serializable {
	public long categoryId;
	public String name;
	/**
	 * 分类书籍总数
	 */
	public int categoryCount;

	/**
	 * The list elements are serialized along with the category, which works because
	 * BookListSimpleDTO is Serializable.
	 */
	public List<BookListSimpleDTO> bookListSimples;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<BookCategoryDTO> CREATOR = new Parcelable.Creator<BookCategoryDTO>() {
		@Override
		public BookCategoryDTO createFromParcel(Parcel source) {
			return (BookCategoryDTO) source.readSerializable();
		}

		@Override
		public BookCategoryDTO[] newArray(int size) {
			return new BookCategoryDTO[size];
		}
	};

}
