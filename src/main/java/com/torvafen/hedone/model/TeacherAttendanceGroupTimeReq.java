/*
 * Holds a group's schedule and members for sending. It matches TeacherAttendanceGroupTimeDTO field
 * for field except for the teacher count, and it serializes whole into a Parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherAttendanceGroupTimeReq implements Parcelable, Serializable {
	
	public long id;
	public String name;
	public int checkinHour;
	public int checkinMinute;
	public boolean needCheckout;
	public int checkoutHour;
	public int checkoutMinute;
	/**
	 * The ids are boxed Long values, so the list can hold null elements and they serialize as
	 * null.
	 */
	public List<Long> teacherIds;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceGroupTimeReq> CREATOR = new Creator<TeacherAttendanceGroupTimeReq>() {
		public TeacherAttendanceGroupTimeReq createFromParcel(Parcel source) {
			return (TeacherAttendanceGroupTimeReq) source.readSerializable();
		}

		public TeacherAttendanceGroupTimeReq[] newArray(int size) {
			return new TeacherAttendanceGroupTimeReq[size];
		}
	};
}
