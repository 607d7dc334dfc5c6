/*
 * Holds one timetable entry's id, half-day type and text, and is parceled as a serialized object.
 * ClassCourseDTO keeps lists of these.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseContentDTO implements Parcelable, Serializable {
	public long id;

	/** 类型：上午：1，下午：2 */
	public int type;
	/** 课程内容 */
	public String content;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCourseContentDTO> CREATOR = new Creator<ClassCourseContentDTO>() {
		@Override
		public ClassCourseContentDTO createFromParcel(Parcel source) {
			// Deserializing yields a new instance, so changes made to the received copy do not
			// reach the sender's object.
			return (ClassCourseContentDTO)source.readSerializable();
		}

		@Override
		public ClassCourseContentDTO[] newArray(int size) {
			return new ClassCourseContentDTO[size];
		}
	};
}
