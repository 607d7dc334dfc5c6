/*
 * Represents one entry in a child's record with author, label, content, visibility, measurements
 * and pictures. It is parceled by serializing the whole object, including the picture list.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChildRecord extends Resource implements Parcelable, Serializable {

	/** 宝宝ID */
	public long childId;
	/** 记录人ID */
	public long recorderId;
	/** 记录人名字 */
	public String recorderName;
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
    /** 图片 */
    public List<ChildRecordPicture> childRecordPictures;

	public static final Parcelable.Creator<ChildRecord> CREATOR = new Parcelable.Creator<ChildRecord>() {
		@Override
		public ChildRecord createFromParcel(Parcel source) {
			// Rebuilds a fresh object graph, so the pictures come back as new instances, not the
			// ones that were written.
			return (ChildRecord) source.readSerializable();
		}

		@Override
		public ChildRecord[] newArray(int size) {
			return new ChildRecord[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing keeps pictureCount equal to childRecordPictures.size(). A record saying 3 with a
		// two-item list is written and read back exactly so.
		dest.writeSerializable(this); 
	}
}
