/*
 * Holds attendance configuration: an enable flag, a grouping flag, a location, a wifi pair, a
 * trial count, and both a list of group schedules and a single schedule. It serializes whole into
 * a Parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherAttendanceSettingResp implements Parcelable, Serializable {
	public boolean enable;// 是否启动考勤
	/**
	 * Nothing here ties this flag to which of the two schedule fields below is filled in; both are
	 * serialized whatever the flag holds.
	 */
	public boolean grouped;// 是否分组
	public LoactionDTO schoolLoaction;// 学校位置
	public SchoolWifiDTO schoolWifi;// 学校wifi
	public int freeAttendanceCount;// 试用次数
	public List<TeacherAttendanceGroupTimeDTO> teacherAttendanceGroupTimes;// 老师分组考勤时间
	/**
	 * This holds a single schedule using the same hour and minute fields that each group entry
	 * above carries.
	 */
	public TeacherAttendanceTimeDTO teacherAttendanceTime;// 老师考勤时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceSettingResp> CREATOR = new Creator<TeacherAttendanceSettingResp>() {
		public TeacherAttendanceSettingResp createFromParcel(Parcel source) {
			return (TeacherAttendanceSettingResp) source.readSerializable();
		}

		public TeacherAttendanceSettingResp[] newArray(int size) {
			return new TeacherAttendanceSettingResp[size];
		}
	};

}
