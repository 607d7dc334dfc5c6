/*
 * Gathers what an attendance screen needs in one object: the method code, school wifi and
 * location, the current time, the schedule, and separate check-in and check-out results. It is
 * serialized whole into a Parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherCurrentAttendanceResp implements Parcelable, Serializable {

	public int teacherAttendanceType;// 考勤方式 1-手动 2-定位 3-wifi 4-定位+wifi
	public SchoolWifiDTO schoolWifiDTO;//学校wifi
	public LoactionDTO schoolLoaction;// 学校位置
	public long currentTime;// 当前时间
	public TeacherAttendanceTimeDTO teacherAttendanceTime;// 老师考勤时间
	public TeacherAttendanceInfoDTO checkInInfos;// 上班考勤信息
	/**
	 * This field uses the same TeacherAttendanceInfoDTO type as checkInInfos. Either can be null,
	 * and a null value is serialized and comes back as null.
	 */
	public TeacherAttendanceInfoDTO checkOutInfos;// 下班考勤信息

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherCurrentAttendanceResp> CREATOR = new Creator<TeacherCurrentAttendanceResp>() {
		public TeacherCurrentAttendanceResp createFromParcel(Parcel source) {
			return (TeacherCurrentAttendanceResp) source.readSerializable();
		}

		public TeacherCurrentAttendanceResp[] newArray(int size) {
			return new TeacherCurrentAttendanceResp[size];
		}
	};
}
