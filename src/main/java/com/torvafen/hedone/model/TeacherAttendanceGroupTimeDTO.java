/*
 * Holds a named attendance group with its own check-in time, an optional check-out time, the
 * teacher ids it covers and a teacher count. The time fields match TeacherAttendanceTimeDTO, and
 * TeacherAttendanceGroupTimeReq repeats them without the count.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherAttendanceGroupTimeDTO implements Parcelable, Serializable {

	public long id;// 分组ID
	public String name;// 名称
	public int checkinHour;// 上班时间小时
	public int checkinMinute;// 上班时间分钟
	/**
	 * When this is false, the checkout hour and minute are still serialized with whatever values
	 * they hold.
	 */
	public boolean needCheckout;// 是否下班
	public int checkoutHour;// 下班时间小时
	public int checkoutMinute;// 下班时间分钟
	public List<Long> teacherIds;// 老师ID集合
	/**
	 * This count is stored separately from teacherIds, so nothing in this class keeps it equal to
	 * the list's size.
	 */
	public int attendanceTeacherCount;// 考勤老师数量

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceGroupTimeDTO> CREATOR = new Creator<TeacherAttendanceGroupTimeDTO>() {
		public TeacherAttendanceGroupTimeDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceGroupTimeDTO) source.readSerializable();
		}

		public TeacherAttendanceGroupTimeDTO[] newArray(int size) {
			return new TeacherAttendanceGroupTimeDTO[size];
		}
	};
}
