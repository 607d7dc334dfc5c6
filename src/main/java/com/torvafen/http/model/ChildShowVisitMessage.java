/*
 * Describes a like or comment left on a child record, with the visitor's details and a copy of the
 * record's content and picture. The object parcels itself whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildShowVisitMessage implements Parcelable, Serializable{
	/** 主键id */
	public long id;
	/** 用户头像 */
	public String userPicture;
	/** 用户ID */
	public long userId;
	/** 用户名称 */
	public String userName;
	/** 留言内容 */
	public String message;
	/** 访问时间 */
	public long updateTime;
	/** 1-点赞 2-评论 */
	public int visitType;
	/** 宝宝记录ID */
	public long childRecordId;
	/** 宝宝记录内容 */
	public String childRecordContent;
	/** 宝宝记录图片 */
	public String childRecordPicture;
	
	public static final Parcelable.Creator<ChildShowVisitMessage> CREATOR = new Parcelable.Creator<ChildShowVisitMessage>() {
		@Override
		public ChildShowVisitMessage createFromParcel(Parcel source) {
			return (ChildShowVisitMessage) source.readSerializable();
		}

		@Override
		public ChildShowVisitMessage[] newArray(int size) {
			return new ChildShowVisitMessage[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// visitType is stored as given, so a value other than 1 or 2 is written and read back
		// without complaint.
		dest.writeSerializable(this); 
	}
}
