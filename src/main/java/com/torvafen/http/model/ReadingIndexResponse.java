/*
 * Groups loop pictures with book, song and recommended-book sections and moves through Parcels as
 * one Java-serialized value. RecommendBookDTO is Serializable, and the other nested types must be
 * as well for the write to succeed.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReadingIndexResponse implements Parcelable, Serializable {

	public List<DiscoverLoopPicture> loopPictures;
	public BookZoneDTO bookZone;
	public SongZoneDTO songZoneDTO;
	public RecommendBookDTO recommendBook;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<ReadingIndexResponse> CREATOR = new Creator<ReadingIndexResponse>() {

		@Override
		public ReadingIndexResponse[] newArray(int size) {
			return new ReadingIndexResponse[size];
		}

		@Override
		public ReadingIndexResponse createFromParcel(Parcel in) {
			return (ReadingIndexResponse) in.readSerializable();
		}
	};
}
