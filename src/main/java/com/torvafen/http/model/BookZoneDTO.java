/*
 * Describes a book zone with a title, subtitle and a list of simple book entries. The object and
 * its list go through a Parcel as one Java-serialized value, and CREATOR restores them.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 专区DTO
 */
public class BookZoneDTO implements Parcelable, Serializable {
    public String title;

	public String subTitle;

	/**
	 *  书单信息
	 */
	public List<BookListSimpleDTO> bookListSimples;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The nested list is written in the same call; each element must be Serializable, which
        // BookListSimpleDTO is.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BookZoneDTO> CREATOR = new Parcelable.Creator<BookZoneDTO>() {
        @Override
        public BookZoneDTO createFromParcel(Parcel source) {
            return (BookZoneDTO) source.readSerializable();
        }

        @Override
        public BookZoneDTO[] newArray(int size) {
            return new BookZoneDTO[size];
        }
    };
}
