/*
 * Holds the response to an update check: several long values, one per data area, plus three lists
 * of CachedListDataModel. All of it is parceled together through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 检测是否需要更新数据返回的JSON类
 *
 */
public class CheckDataModel implements Parcelable,Serializable {
	/** 用户消息*/
	public long userMessage;
	/** 用户关注*/
	public long userAttention;
	/** 多角色合并*/
	public long familyMerge;
	/** 校园动态*/
	public long schoolActivity;
	/** 亲友通讯录*/
	public long chatMessage;
	/** app按钮权限*/
	public long appPermission;
	/** 聊天找后台联网,拉取聊天配置*/
	public long chatNotifConfig;
	
	/** 班级信息列表[U1,U2....]*/
	public List<CachedListDataModel> classesData;
	/** 宝宝数据列表[C1,C2...]*/
	public List<CachedListDataModel> childRecordData;
	/** 宝宝数据统计信息[C1,C2...]*/
	public List<CachedListDataModel> childRecordSumData;
	
	 public static final Parcelable.Creator<CheckDataModel> CREATOR =  new Parcelable.Creator<CheckDataModel>() {
		 					@Override
		 					public CheckDataModel createFromParcel(Parcel source) {
		 						return (CheckDataModel) source.readSerializable();
		 					}
		 					@Override
		 					public CheckDataModel[] newArray(int size) {
		 						return new CheckDataModel[size];
		 					}
		 				};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No serialVersionUID is declared, so the stream id is computed from the class shape.
		// Adding or removing a field makes bytes written with the old shape fail to read back.
		dest.writeSerializable(this); 
	}
	
}
