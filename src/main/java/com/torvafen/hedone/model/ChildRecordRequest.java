/*
 * Holds a child log entry's id, label, text and visibility setting. It moves across Android
 * parcels by serializing the whole object rather than writing each field.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordRequest implements Parcelable, Serializable {
	/** 是	孩子id */
	public long childId;
	/** 是	标签 */
	public String label;
	/** 是	日志内容 */
	public String content;
	/** 是	隐私配置（班级可见, 父亲可见, 母亲可见, 自反可见, 家庭可见, 仅自己可见） */
	public int purview;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The flags argument is ignored, and every field goes into the parcel in one step through
		// Java serialization.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildRecordRequest> CREATOR = new Creator<ChildRecordRequest>() {
		@Override
		public ChildRecordRequest createFromParcel(Parcel source) {
			return (ChildRecordRequest) source.readSerializable();
		}

		@Override
		public ChildRecordRequest[] newArray(int size) {
			return new ChildRecordRequest[size];
		}
	};
}
