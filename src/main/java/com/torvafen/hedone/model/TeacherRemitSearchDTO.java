/*
 * Holds one search result entry with an id, a creation time, a title, a subtitle, a cover string
 * and a duration. It parcels itself by whole-object serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherRemitSearchDTO implements Parcelable, Serializable {

	public long id;
	public long createTime;
	public String title;
	public String subtiTle;
	public String cover;
	/**
	 * The duration is kept as a String, so this class neither parses it nor checks its format.
	 */
	public String duration;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherRemitSearchDTO> CREATOR = new Creator<TeacherRemitSearchDTO>() {
		public TeacherRemitSearchDTO createFromParcel(Parcel source) {
			return (TeacherRemitSearchDTO) source.readSerializable();
		}

		public TeacherRemitSearchDTO[] newArray(int size) {
			return new TeacherRemitSearchDTO[size];
		}
	};

}
