/*
 * Holds two result lists with the same element type, TeacherRemitSearchDTO, kept separate by field
 * rather than by any type marker on the entries. The object serializes whole into a Parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherRemitSearchResponse implements Parcelable, Serializable {

	public List<TeacherRemitSearchDTO> infos;
	/**
	 * The same element type is used as in infos, so only the field an entry sits in tells the two
	 * kinds of result apart.
	 */
	public List<TeacherRemitSearchDTO> vedios;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherRemitSearchResponse> CREATOR = new Creator<TeacherRemitSearchResponse>() {
		public TeacherRemitSearchResponse createFromParcel(Parcel source) {
			return (TeacherRemitSearchResponse) source.readSerializable();
		}

		public TeacherRemitSearchResponse[] newArray(int size) {
			return new TeacherRemitSearchResponse[size];
		}
	};

}
