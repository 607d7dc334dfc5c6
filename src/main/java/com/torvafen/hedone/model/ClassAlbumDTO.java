/*
 * Carries one class album post with its attachment list and sender details. It crosses parcel
 * boundaries as a single serialized object, which CREATOR reads back and casts.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumDTO implements Parcelable, Serializable {
	public long id;
	/** 班级id */
	public long classId;
	/** 视频或录音的封面 */
	public String cover;
	/** 文本内容 */
	public String content;
	/** 附件数 */
	public long attachsCount;
	/** 是否删除，应用：否，存档：是 */
	public boolean deleted;
	/** 应用：班级空间可见，存档：班级空间不可见 */
	public boolean archived;
	/** 表情个数 */
	public int likeCount;

	/** 回复个数 */
	public int replyCount;
	/**
	 * 附件类型，默认0，照片：1，视频：2，语音：3
	 */
	public int attachType;
	/** 附件 */
	public List<AttachDTO> attachs;
	/** 发送者的id */
	public long senderId;
	/** 发送老师的姓名 */
	public String senderName;
	/** 老师头像 */
	public String senderPicture;
	public long createTime;
	public long updateTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Every element in attachs is serialized along with the object, so each element's runtime
		// class must be Serializable or Parcel throws a RuntimeException wrapping the IOException.
		// A null list is written, and read back, as null.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassAlbumDTO> CREATOR = new Creator<ClassAlbumDTO>() {
		@Override
		public ClassAlbumDTO createFromParcel(Parcel source) {
			return (ClassAlbumDTO)source.readSerializable();
		}
		@Override
		public ClassAlbumDTO[] newArray(int size) {
			return new ClassAlbumDTO[size];
		}
	};
}
