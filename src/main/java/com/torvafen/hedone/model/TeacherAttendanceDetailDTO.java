/*
 * Holds a teacher's identity, inherited from SimpleAttendanceUser, plus check-in and check-out
 * times as longs. It is parceled by serializing the full object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceDetailDTO extends SimpleAttendanceUser implements Parcelable, Serializable {
	public long checkInTime;
	/**
	 * Defaults to 0 if no value was assigned before the object is parceled.
	 */
	public long checkOutTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceDetailDTO> CREATOR = new Creator<TeacherAttendanceDetailDTO>() {
		public TeacherAttendanceDetailDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceDetailDTO) source.readSerializable();
		}

		public TeacherAttendanceDetailDTO[] newArray(int size) {
			return new TeacherAttendanceDetailDTO[size];
		}
	};
}
