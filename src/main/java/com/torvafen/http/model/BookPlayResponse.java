/*
 * Holds the play details for one book: start, end and book urls, whether audio can play, and the
 * book id. It crosses Parcels as a single Java-serialized object that CREATOR reads back with a
 * cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookPlayResponse implements Parcelable, Serializable {
    public String startUrl;
    public String endUrl;
    public String bookUrl;
    public boolean audioCanPlay;
    public long bookId;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Sending the object whole keeps all five fields together, so no read order has to match a
        // write order.
        dest.writeSerializable(this);
    }
    public static final Parcelable.Creator<BookPlayResponse> CREATOR = new Parcelable.Creator<BookPlayResponse>() {
        @Override
        public BookPlayResponse createFromParcel(Parcel source) {
            return (BookPlayResponse) source.readSerializable();
        }
        @Override
        public BookPlayResponse[] newArray(int size) {
            return new BookPlayResponse[size];
        }
    };
}
