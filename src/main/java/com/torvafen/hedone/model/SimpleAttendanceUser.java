/*
 * Holds id, name and picture fields that serve as the base for the attendance-by-month,
 * attendance-count and attendance-detail models. Because this class is Serializable, subclasses
 * that serialize themselves carry these fields along automatically.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleAttendanceUser implements Parcelable, Serializable {
	public long id;
	public String name;// 名字
	public String picture;// 图片

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Subclasses override this with the same call. The runtime class is recorded in the
		// stream, so the matching subclass CREATOR gets its own type back.
		dest.writeSerializable(this);
	}

	public static final Creator<SimpleAttendanceUser> CREATOR = new Creator<SimpleAttendanceUser>() {
		public SimpleAttendanceUser createFromParcel(Parcel source) {
			return (SimpleAttendanceUser) source.readSerializable();
		}

		public SimpleAttendanceUser[] newArray(int size) {
			return new SimpleAttendanceUser[size];
		}
	};
}
