/*
 * Groups one weekday's morning and afternoon entries as two lists of ClassCourseContentDTO. The
 * whole graph, lists and entries included, is serialized into a parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseDTO implements Parcelable, Serializable {
	/** 星期以字符串表示 */
	public String dayOfWeek;
	/** 上午课程 */
	public List<ClassCourseContentDTO> morning;
	/** 下午课程 */
	public List<ClassCourseContentDTO> afternoon;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// An entry placed in both lists is written once and comes back as one shared object,
		// because serialization keeps object identity within a stream.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCourseDTO> CREATOR = new Creator<ClassCourseDTO>() {
		@Override
		public ClassCourseDTO createFromParcel(Parcel source) {
			return (ClassCourseDTO)source.readSerializable();
		}

		@Override
		public ClassCourseDTO[] newArray(int size) {
			return new ClassCourseDTO[size];
		}
	};
}
