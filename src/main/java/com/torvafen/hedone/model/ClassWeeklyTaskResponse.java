/*
 * Returns a weekly task with the sender's name and picture, its attachments and a list of
 * ClassWeeklyTaskReplyDTO replies, each carrying its own attachments. All of it is parceled as one
 * serialized graph.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassWeeklyTaskResponse implements Parcelable, Serializable {
	public long id;
	/**
	 * 周任务标题
	 */
	public String title;
	public long senderId;
	/**
	 * 老师姓名
	 */
	public String senderName;
	/**
	 * 老师头像
	 */
	public String senderPicture;
	public String content;
	public long updateTime;
	/**
	 * 本周任务附件
	 */
	public List<AttachDTO> attachs;
	/**
	 * 周任务评论
	 */
	public List<ClassWeeklyTaskReplyDTO> replys;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// One call writes the task, its attachments, every reply and every reply attachment, so
		// the parcel grows with the number of replies.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassWeeklyTaskResponse>
			CREATOR = new Creator<ClassWeeklyTaskResponse>() {
		@Override
		public ClassWeeklyTaskResponse createFromParcel(Parcel source) {
			return (ClassWeeklyTaskResponse)source.readSerializable();
		}

		@Override
		public ClassWeeklyTaskResponse[] newArray(int size) {
			return new ClassWeeklyTaskResponse[size];
		}
	};
}
