/*
 * Records a check-in for one child in one class, with a time and free-text type and content,
 * parceled by serializing the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildCheck extends Resource implements Parcelable, Serializable {

	/** 班级ID */
	public long classId;
	/** 宝宝ID */
	public long childId;
	/** 宝宝头像 */
	public String childPicture;
	/** 宝宝名字 */
	public String childName;
	/** 描述 */
	public String content;
	/** 类型 */
	public String type;
	/** 预约时间 */
	public long checkTime;

	public static final Parcelable.Creator<ChildCheck> CREATOR = new Parcelable.Creator<ChildCheck>() {
		@Override
		public ChildCheck createFromParcel(Parcel source) {
			return (ChildCheck) source.readSerializable();
		}

		@Override
		public ChildCheck[] newArray(int size) {
			return new ChildCheck[size];
		}
	};
							   
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only a serialized byte stream and no special objects
		// such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this); 
	}
}
