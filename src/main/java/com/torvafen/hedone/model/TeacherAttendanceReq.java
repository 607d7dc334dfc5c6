/*
 * Holds an attendance submission: a numeric method code plus an optional location object and an
 * optional wifi object. The Parcel carries the whole serialized graph, including whichever nested
 * objects are set.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherAttendanceReq implements Parcelable, Serializable {
	
	public int teacherAttendanceType;//考勤方式  1-手动 2-定位 3-wifi 4-定位+wifi
	public LoactionDTO teacehrLoaction;
	/**
	 * Both nested objects are serialized with the request, so a LoactionDTO in the other field
	 * must be serializable too. Null values stay null.
	 */
	public SchoolWifiDTO teacehrWifi;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<TeacherAttendanceReq> CREATOR = new Creator<TeacherAttendanceReq>() {
		public TeacherAttendanceReq createFromParcel(Parcel source) {
			return (TeacherAttendanceReq) source.readSerializable();
		}

		public TeacherAttendanceReq[] newArray(int size) {
			return new TeacherAttendanceReq[size];
		}
	};

}
