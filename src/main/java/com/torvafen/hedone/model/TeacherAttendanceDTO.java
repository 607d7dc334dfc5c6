/*
 * Holds a teacher's identity, inherited from SimpleAttendanceUser, plus one integer count. Parcel
 * transfer serializes the object together with the inherited fields.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceDTO extends SimpleAttendanceUser implements Parcelable, Serializable {

	/**
	 * Only this class writes the count; it defaults to 0 when the field is never set.
	 */
	public int badAttendanceCount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceDTO> CREATOR = new Creator<TeacherAttendanceDTO>() {
		public TeacherAttendanceDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceDTO) source.readSerializable();
		}

		public TeacherAttendanceDTO[] newArray(int size) {
			return new TeacherAttendanceDTO[size];
		}
	};

}
