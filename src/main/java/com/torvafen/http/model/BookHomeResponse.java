/*
 * Holds the book home page payload: a url, a picture and a list of ChildVipDTO entries. It is
 * parcelled by serializing the whole object and cast back in CREATOR, so each list element must be
 * Serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class BookHomeResponse implements Parcelable, Serializable {
    public String url;
    public String picture;
    public List<ChildVipDTO> childVip;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // An empty list stays empty and a null list stays null after the round trip.
        dest.writeSerializable(this);
    }
    public static final Parcelable.Creator<BookHomeResponse> CREATOR = new Parcelable.Creator<BookHomeResponse>() {
        @Override
        public BookHomeResponse createFromParcel(Parcel source) {
            return (BookHomeResponse) source.readSerializable();
        }

        @Override
        public BookHomeResponse[] newArray(int size) {
            return new BookHomeResponse[size];
        }
    };
}
