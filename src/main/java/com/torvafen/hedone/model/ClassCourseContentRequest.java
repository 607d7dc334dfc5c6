/*
 * Pairs a class id with course text for a request, and passes through parcels by Java
 * serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseContentRequest implements Parcelable, Serializable {
	/** 班级id */
	public long classId;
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

	public static final Parcelable.Creator<ClassCourseContentRequest> CREATOR = new Creator<ClassCourseContentRequest>() {
		@Override
		public ClassCourseContentRequest createFromParcel(Parcel source) {
			// The cast assumes this parcel slot was written by writeToParcel here; any other
			// serialized type in that slot raises ClassCastException.
			return (ClassCourseContentRequest)source.readSerializable();
		}

		@Override
		public ClassCourseContentRequest[] newArray(int size) {
			return new ClassCourseContentRequest[size];
		}
	};
}
