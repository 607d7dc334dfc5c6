/*
 * Carries a comment on a child record, with id, name and picture for both the commenter and the
 * replied-to user stored flat in one object. It is parceled by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordReplyModel implements Parcelable, Serializable {

	/** 宝宝记录Id */
	public long childRecordId;
	/** 主键Id */
	public long id;
	/** 用户id */
	public long userId;
	/** 用户名字 */
	public String userName;
	/** 用户头像 */
	public String userPicture;
	/** 用户回复ID */
	public long replyUserId;
	/** 用户回复名字 */
	public String replyUserName;
	/** 用户回复头像 */
	public String replyUserPicture;
	/** 评论内容 */
	public String content;
	/** 评论时间 */
	public long createTime;

	public static final Parcelable.Creator<ChildRecordReplyModel> CREATOR = new Parcelable.Creator<ChildRecordReplyModel>() {
		@Override
		public ChildRecordReplyModel createFromParcel(Parcel source) {
			return (ChildRecordReplyModel) source.readSerializable();
		}

		@Override
		public ChildRecordReplyModel[] newArray(int size) {
			return new ChildRecordReplyModel[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All ten fields are primitives or strings, so the serialized stream needs no other model
		// class to be serializable.
		dest.writeSerializable(this); 
	}
}
