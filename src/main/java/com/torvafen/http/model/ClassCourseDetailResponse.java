/*
 * Describes the latest weekly timetable: a list of ClassCourseDTO days, a picture URL, the
 * template number, a copy-last-week flag, the related week task moments and the timetable's moment
 * id. Parcelling serializes the full tree, including each nested ClassMomentProfile and its own
 * weekTasks.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseDetailResponse implements Parcelable, Serializable {
	/**
	 * 最新一周课程表的具体内容
	 */
	public List<ClassCourseDTO> classWeekCourse;
	
	/**
	 * 最新一周课程表的摘要
	 */
	public String pictureUrl;
	
	/**
	 * 最新一周课程表应该显示的模板编号[0: 别出心裁。 1: 稳中求胜]
	 */
	public int classCourseTableType;
	/**
	 *  是否需要复制上周编辑一份 此次编辑
	 */
	public boolean copyLastWeekCourse;
	
	/**
	 *  长期任务的translog任务列表
	 */
	public List<ClassMomentProfile> weekTasks;
	
	/**
	 * 课程表的日志id
	 */
	public long momentId;
	
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ClassCourseDetailResponse> CREATOR = new Creator() {
		public Object createFromParcel(Parcel in) {
			return (ClassCourseDetailResponse) in.readSerializable();
		}
		
		public Object[] newArray(int size) {
			return new ClassCourseDetailResponse[size];
		}
	};
	
	
}
