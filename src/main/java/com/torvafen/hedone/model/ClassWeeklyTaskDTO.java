/*
 * Stores a class weekly task with school and class ids, title, text, reply count, timestamps and
 * attachments. ClassCourseScheduleDetailResponse lists these, and each one parcels by
 * serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassWeeklyTaskDTO implements Parcelable, Serializable {
	public long id;
	public long classId;
	public long schoolId;
	/**
	 * 周任务标题
	 */
	public String title;
	public long senderId;
	public boolean deleted;
	public String content;
	public long updateTime;
	/**
	 * 评价数
	 */
	public int replyCount;
	public long createTime;

	/** 附件 */
	public List<AttachDTO> attachs;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The attachs list travels with the task. A null list stays null, and each element's
		// runtime class must be Serializable for the write to succeed.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassWeeklyTaskDTO> CREATOR = new Creator<ClassWeeklyTaskDTO>() {
		@Override
		public ClassWeeklyTaskDTO createFromParcel(Parcel source) {
			return (ClassWeeklyTaskDTO) source.readSerializable();
		}

		@Override
		public ClassWeeklyTaskDTO[] newArray(int size) {
			return new ClassWeeklyTaskDTO[size];
		}
	};
}
