/*
 * Extends a notice summary with attachments, replies, and the sender's name and picture. Parent
 * and child fields are serialized together into one parcel value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassNoticeDetailDTO extends ClassNoticeDTO implements Parcelable, Serializable {
	/** 附件 */
	public List<AttachDTO> attachs;

	/** 评价 */
	public List<ReplyDTO> replys;

	/** 老师姓名 */
	public String senderName;

	/** 老师头像 */
	public String senderPicture;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This write matches the inherited one. The class's own CREATOR is what lets the framework
		// return this subclass type directly.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassNoticeDetailDTO> CREATOR = new Creator<ClassNoticeDetailDTO>() {
		@Override
		public ClassNoticeDetailDTO createFromParcel(Parcel source) {
			return (ClassNoticeDetailDTO)source.readSerializable();
		}

		@Override
		public ClassNoticeDetailDTO[] newArray(int size) {
			return new ClassNoticeDetailDTO[size];
		}
	};
}
