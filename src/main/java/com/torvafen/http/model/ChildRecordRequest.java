/*
 * Holds the fields of a child record without an author name or picture list. It is built on
 * Resource and parceled by serializing the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 宝宝轨迹
 *
 */
public class ChildRecordRequest extends Resource implements Parcelable, Serializable {

	/** 宝宝ID */
	public long childId;
	/** 记录人ID */
	public long recorderId;
	/** 记录类型, 0:系统发送 1:宝宝分享 2:记录报告 */
	public int recorderType;
	/** 记录标签 */
	public String label;
	/** 记录内容 */
	public String content;
	/** 可见范围 , 1:仅自己, 2:宝宝好友, 3:公开 */
	public int purview;
	/** 赞的数量 */
	public long flowers;
	/** 记录时间 */
    public long recordTime;
    /** 高度 */
    public int height;
    /** 体重 */
    public int weight;
    /** 图片数量 */
    public int pictureCount;

	public static final Parcelable.Creator<ChildRecordRequest> CREATOR = new Parcelable.Creator<ChildRecordRequest>() {
		@Override
		public ChildRecordRequest createFromParcel(Parcel source) {
			// Returns a new object, so changes to it do not reach the instance that was written.
			return (ChildRecordRequest) source.readSerializable();
		}

		@Override
		public ChildRecordRequest[] newArray(int size) {
			return new ChildRecordRequest[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Carries pictureCount but no picture list, so a count of 4 crosses the parcel with no
		// images attached to this object.
		dest.writeSerializable(this); 
	}
}
