/*
 * Sends a class's weekly timetable: the classId, the template number classCourseTableType and the
 * list of ClassCourseDTO days, parcelled as one serialized object so the nested day and cell lists
 * travel with it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseRequest implements Parcelable, Serializable {
	
	
	public int classCourseTableType;
	
	public List<ClassCourseDTO> classWeekCourse;
	
	public long classId;
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ClassCourseRequest> CREATOR = new Creator() {
		public Object createFromParcel(Parcel in) {
			return (ClassCourseRequest) in.readSerializable();
		}
		
		public Object[] newArray(int size) {
			return new ClassCourseRequest[size];
		}
	};
	
	
}
