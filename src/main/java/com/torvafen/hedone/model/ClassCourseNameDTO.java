/*
 * Names a timetable slot with an id and a numeric type code, and copies itself through parcels by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseNameDTO implements Parcelable, Serializable {
	public long id;
	/** 名称 */
	public String name;
	/** 类型, 0: 其他，1：上午，2晨检，3跑操，4吃饭，5睡觉，6离园，7课程 */
	public int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Only the three instance fields are written. CREATOR is static, so it is never part of
		// the serialized form.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCourseNameDTO> CREATOR = new Creator<ClassCourseNameDTO>() {
		@Override
		public ClassCourseNameDTO createFromParcel(Parcel source) {
			return (ClassCourseNameDTO)source.readSerializable();
		}

		@Override
		public ClassCourseNameDTO[] newArray(int size) {
			return new ClassCourseNameDTO[size];
		}
	};
}
