/*
 * Describes a class's weekly schedule as a type code plus a list of per-day ClassCourseDTO
 * objects. ClassCourseScheduleFormRequest wraps it when it is sent with attachment bytes.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseScheduleDTO implements Parcelable, Serializable {
	/** 班级id */
	public long classId;
	/** 类型, 0: 其他，1：午餐 */
	public int type;
	/** 每周课程 */
	public List<ClassCourseDTO> classWeekCourse;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writing serializes the full nested tree: this object, each day, and each morning and
		// afternoon entry of every day.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCourseScheduleDTO> CREATOR = new Creator<ClassCourseScheduleDTO>() {
		@Override
		public ClassCourseScheduleDTO createFromParcel(Parcel source) {
			return (ClassCourseScheduleDTO)source.readSerializable();
		}

		@Override
		public ClassCourseScheduleDTO[] newArray(int size) {
			return new ClassCourseScheduleDTO[size];
		}
	};
}
