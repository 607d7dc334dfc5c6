/*
 * Summarizes one book with id, name, description, cover and a money amount. It is parcelled as one
 * Java-serialized object, and CREATOR restores it by reading that value and casting it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *
 *  书单DTO
 */
public class BookListSimpleDTO implements Parcelable, Serializable {
    public long bookId;
    public String name;
    public String desp;
    public String cover;
    /**
     * BigDecimal is Serializable and keeps the exact decimal through the parcel: 9.90 comes back
     * as 9.90 with scale 2, not as a rounded binary double.
     */
    public BigDecimal money;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BookListSimpleDTO> CREATOR = new Parcelable.Creator<BookListSimpleDTO>() {
        @Override
        public BookListSimpleDTO createFromParcel(Parcel source) {
            return (BookListSimpleDTO) source.readSerializable();
        }

        @Override
        public BookListSimpleDTO[] newArray(int size) {
            return new BookListSimpleDTO[size];
        }
    };

}
