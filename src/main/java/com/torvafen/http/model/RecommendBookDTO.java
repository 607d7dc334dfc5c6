/*
 * Holds one recommended book's id, title, desp, cover, name, and reply and play counts.
 * ReadingIndexResponse embeds one, and it crosses Parcels as a Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecommendBookDTO implements Parcelable, Serializable {

	public long bookId;
	public String title;
	public String desp;
	public String cover;
	public int replyCount;
	public int playCount;
	public String name;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<RecommendBookDTO> CREATOR = new Creator<RecommendBookDTO>() {

		@Override
		public RecommendBookDTO[] newArray(int size) {
			return new RecommendBookDTO[size];
		}

		@Override
		public RecommendBookDTO createFromParcel(Parcel in) {
			// Returns a freshly deserialized copy, not the instance that was written.
			return (RecommendBookDTO) in.readSerializable();
		}
	};
}
