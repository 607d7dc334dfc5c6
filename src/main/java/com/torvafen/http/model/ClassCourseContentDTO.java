/*
 * One timetable cell: an id, its text and a type colour code, parcelled by serializing the object
 * into the Parcel and reading it back through CREATOR.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseContentDTO implements Parcelable, Serializable {
	
	// 0: 红色 1:: 蓝色 2:: 紫色 3::绿色 4::橙色 5::灰色
	public int type;
	
	public long id;
	
	public String content;
	
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ClassCourseContentDTO> CREATOR = new Creator() {
		public Object createFromParcel(Parcel in) {
			return (ClassCourseContentDTO) in.readSerializable();
		}
		
		public Object[] newArray(int size) {
			// Returns an array of nulls of the requested length, which Parcel fills when reading
			// typed arrays.
			return new ClassCourseContentDTO[size];
		}
	};
	
}
