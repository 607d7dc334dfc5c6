/*
 * Holds one day of a teacher's attendance: a day value, three boolean status flags and two long
 * times. It is serialized whole into a Parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceDayDTO implements Parcelable, Serializable {

	public long day;// 天
	public boolean absence;// 是否旷工
	public boolean leave;// 是否请假
	/**
	 * The three flags are independent booleans, and nothing here stops more than one from being
	 * true for the same day.
	 */
	public boolean late;// 是否迟到
	public long toWorkTime;// 出勤时间
	/**
	 * Defaults to 0 when unset, so a reader cannot tell an absent time from a zero value using
	 * this field alone.
	 */
	public long offWorkTime;// 离岗时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceDayDTO> CREATOR = new Creator<TeacherAttendanceDayDTO>() {
		public TeacherAttendanceDayDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceDayDTO) source.readSerializable();
		}

		public TeacherAttendanceDayDTO[] newArray(int size) {
			return new TeacherAttendanceDayDTO[size];
		}
	};
}
