/*
 * Holds a check-in time as an hour and minute, a flag for whether check-out is required, and a
 * check-out hour and minute. It is parceled by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceTimeDTO implements Parcelable, Serializable {
	/**
	 * No range check is done here, so any int value, including a negative one, is stored and
	 * serialized unchanged.
	 */
	public int checkinHour;// 上班时间小时
	public int checkinMinute;// 上班时间分钟
	public boolean needCheckout;// 是否下班
	public int checkoutHour;// 下班时间小时
	public int checkoutMinute;// 下班时间分钟

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceTimeDTO> CREATOR = new Creator<TeacherAttendanceTimeDTO>() {
		public TeacherAttendanceTimeDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceTimeDTO) source.readSerializable();
		}

		public TeacherAttendanceTimeDTO[] newArray(int size) {
			return new TeacherAttendanceTimeDTO[size];
		}
	};
}
