/*
 * Holds one attendance outcome: a numeric result code, a text description and a time.
 * TeacherCurrentAttendanceResp uses it for both check-in and check-out, and it is parceled by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceInfoDTO implements Parcelable, Serializable {

	/**
	 * The field accepts any int; no code here restricts it to the listed codes.
	 */
	public int result;// 考勤结果 1-成功 2-不良 3-旷工 4 -请假
	public String desp;// 描述
	public long time;// 考勤时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceInfoDTO> CREATOR = new Creator<TeacherAttendanceInfoDTO>() {
		public TeacherAttendanceInfoDTO createFromParcel(Parcel source) {
			return (TeacherAttendanceInfoDTO) source.readSerializable();
		}

		public TeacherAttendanceInfoDTO[] newArray(int size) {
			return new TeacherAttendanceInfoDTO[size];
		}
	};
}
