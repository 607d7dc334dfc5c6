/*
 * Holds a teacher's identity, inherited from SimpleAttendanceUser, together with a list of per-day
 * attendance records. It serializes as one object, so the inherited id, name and picture travel
 * with the day list.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherAttendanceByMonthResp extends SimpleAttendanceUser implements Parcelable, Serializable {

	/**
	 * Each TeacherAttendanceDayDTO in the list is serialized with this response, and element order
	 * is preserved.
	 */
	public List<TeacherAttendanceDayDTO> teacherAttendanceDays;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceByMonthResp> CREATOR = new Creator<TeacherAttendanceByMonthResp>() {
		public TeacherAttendanceByMonthResp createFromParcel(Parcel source) {
			return (TeacherAttendanceByMonthResp) source.readSerializable();
		}

		public TeacherAttendanceByMonthResp[] newArray(int size) {
			return new TeacherAttendanceByMonthResp[size];
		}
	};
}
