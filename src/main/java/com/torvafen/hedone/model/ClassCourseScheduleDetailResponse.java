/*
 * Returns a schedule's id, type, weekly days, picture link, reply count, a copy-last-week flag and
 * this week's tasks. It travels through parcels as one serialized graph.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassCourseScheduleDetailResponse implements Parcelable, Serializable {
	/** 课表id */
	public long scheduleId;
	/** 类型, 0: 其他，1：午餐 */
	public int type;
	/** 每周课程 */
	public List<ClassCourseDTO> classWeekCourse;
	public String pictureUrl;
	public int replyCount;

	/** 复制上周 */
	public boolean copyLastWeekCourse;

	/** 本周任务 */
	public List<ClassWeeklyTaskDTO> weekTasks;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Days, their entries, and each ClassWeeklyTaskDTO with its attachs list are all written
		// in this one call. Any attachment element that is not Serializable at run time makes the
		// whole write fail.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCourseScheduleDetailResponse> CREATOR = new Creator<ClassCourseScheduleDetailResponse>() {
		@Override
		public ClassCourseScheduleDetailResponse createFromParcel(Parcel source) {
			return (ClassCourseScheduleDetailResponse) source.readSerializable();
		}

		@Override
		public ClassCourseScheduleDetailResponse[] newArray(int size) {
			return new ClassCourseScheduleDetailResponse[size];
		}
	};
}
