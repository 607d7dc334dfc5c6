/*
 * Describes a shown child record with the child's and recorder's names and pictures, visibility,
 * likes and its pictures. The object is parceled whole through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChildShow implements Parcelable, Serializable {

	/** 主键 */
	public long id;
	/** 宝宝ID */
	public long childId;
	/** 宝宝头像 */
	public String childPicture;
	/** 宝宝名字 */
	public String childName;
	/** 记录人ID */
	public long recorderId;
	/** 记录人名字 */
	public String recorderName;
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
    /** 图片 */
    public List<ChildRecordPicture> childRecordPictures;

	public static final Parcelable.Creator<ChildShow> CREATOR = new Parcelable.Creator<ChildShow>() {
		@Override
		public ChildShow createFromParcel(Parcel source) {
			return (ChildShow) source.readSerializable();
		}

		@Override
		public ChildShow[] newArray(int size) {
			return new ChildShow[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// childRecordPictures is written inside this stream. ChildRecordPicture is serializable,
		// so each element survives, but the List's concrete class must be serializable too.
		dest.writeSerializable(this); 
	}
}
