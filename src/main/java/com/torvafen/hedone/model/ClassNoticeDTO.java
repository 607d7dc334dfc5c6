/*
 * Summarizes a class notice with ids, title, text, cover, reply and visitor counts and an update
 * time. It is the parent of ClassNoticeDetailDTO, and both parcel themselves by serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassNoticeDTO implements Parcelable, Serializable {
	/**
	 * 公告id
	 */
	public long id;
	/**
	 * 班级id
	 */
	public long classId;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 公告截图
	 */
	public String cover;
	/**
	 * 发送者id
	 */
	public long senderId;
	/**
	 * 回复数
	 */
	public int replyCount;
	/**
	 * 家长查看数
	 */
	public int visitorCount;
	public long updateTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassNoticeDTO> CREATOR = new Creator<ClassNoticeDTO>() {
		@Override
		public ClassNoticeDTO createFromParcel(Parcel source) {
			// A parcel written from a ClassNoticeDetailDTO comes back through this creator as that
			// subclass. Serialization restores the recorded class, and the cast to the parent type
			// still holds.
			return (ClassNoticeDTO) source.readSerializable();
		}

		@Override
		public ClassNoticeDTO[] newArray(int size) {
			return new ClassNoticeDTO[size];
		}
	};
}
