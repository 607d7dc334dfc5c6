/*
 * Records one visit to a child record with the visitor's id, name and picture, a type and a time,
 * parceled as a single Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordVisitorModel implements Parcelable, Serializable {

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
	/** 类型 */
	public int type;
	/** 访问时间 */
	public long createTime;

	public static final Parcelable.Creator<ChildRecordVisitorModel> CREATOR = new Parcelable.Creator<ChildRecordVisitorModel>() {
		@Override
		public ChildRecordVisitorModel createFromParcel(Parcel source) {
			return (ChildRecordVisitorModel) source.readSerializable();
		}

		@Override
		public ChildRecordVisitorModel[] newArray(int size) {
			return new ChildRecordVisitorModel[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// type is an int with no values defined here, so whatever number was set is written and
		// read back unchanged.
		dest.writeSerializable(this); 
	}
}
