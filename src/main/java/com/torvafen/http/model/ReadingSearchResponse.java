/*
 * Holds two result lists, bookLists and songLists, and moves through Parcels as one
 * Java-serialized value that CREATOR restores.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReadingSearchResponse implements Parcelable, Serializable {

	public List<BookListDTO> bookLists;
	/**
	 * Either list may be null or empty. Serialization preserves which one it was, because it
	 * writes the object graph as it stands.
	 */
	public List<SongListDTO> songLists;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<ReadingSearchResponse> CREATOR = new Creator<ReadingSearchResponse>() {

		@Override
		public ReadingSearchResponse[] newArray(int size) {
			return new ReadingSearchResponse[size];
		}

		@Override
		public ReadingSearchResponse createFromParcel(Parcel in) {
			return (ReadingSearchResponse) in.readSerializable();
		}
	};
}
