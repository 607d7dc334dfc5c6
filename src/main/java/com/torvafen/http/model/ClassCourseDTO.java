/*
 * Groups one day's timetable: a dayOfWeek string with separate morning and afternoon lists of
 * ClassCourseContentDTO; serializing it into a Parcel also serializes every list element.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseDTO implements Parcelable, Serializable {
	
	/**
	 * A free string; nothing here checks its value.
	 */
	public String dayOfWeek;
	public List<ClassCourseContentDTO> morning;
	public List<ClassCourseContentDTO> afternoon;
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ClassCourseDTO> CREATOR = new Creator() {
		public Object createFromParcel(Parcel in) {
			return (ClassCourseDTO) in.readSerializable();
		}
		
		public Object[] newArray(int size) {
			return new ClassCourseDTO[size];
		}
	};
	
	
}
