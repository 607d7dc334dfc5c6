/*
 * Adds an attachment list to a reply and parcels itself by serialization. ClassWeeklyTaskResponse
 * keeps these in its replys list.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassWeeklyTaskReplyDTO extends ReplyDTO implements Parcelable, Serializable {
	/** 本周任务附件 */
	public List<AttachDTO> attachs;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// ReplyDTO's fields are part of the written form only when ReplyDTO is Serializable.
		// Otherwise ReplyDTO's no-argument constructor sets them when the object is read back.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassWeeklyTaskReplyDTO> CREATOR = new Creator<ClassWeeklyTaskReplyDTO>() {
		@Override
		public ClassWeeklyTaskReplyDTO createFromParcel(Parcel source) {
			return (ClassWeeklyTaskReplyDTO) source.readSerializable();
		}

		@Override
		public ClassWeeklyTaskReplyDTO[] newArray(int size) {
			return new ClassWeeklyTaskReplyDTO[size];
		}
	};
}
