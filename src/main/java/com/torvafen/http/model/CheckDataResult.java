/*
 * Holds boolean flags marking which data areas need refreshing, plus sets of class and child ids.
 * The object parcels itself whole through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Set;

public class CheckDataResult implements Parcelable,Serializable {
	/** 用户消息*/
	public boolean userMessage;
	/** 用户关注*/
	public boolean userAttention;
	/** 多角色合并*/
	public boolean familyMerge;
	/** 校园动态*/
	public boolean schoolActivity;
	/**点读本*/
	public boolean pictureBook;
	/** 亲友通讯录*/
	public boolean chatMessage;
	/** app按钮权限*/
	public boolean appPermission;
	/** 是否有数据需要同步*/
	public boolean syncData;
	/** 聊天找后台联网,拉取聊天配置*/
	public boolean chatNotifConfig;
	
	/** 班级信息列表[U1,U2....]*/
	public Set<Long> classesData;
	/** 宝宝数据列表[C1,C2...]*/
	public Set<Long> childrenData;
	
	
	 public static final Parcelable.Creator<CheckDataResult> CREATOR =  new Parcelable.Creator<CheckDataResult>() {
		 					@Override
		 					public CheckDataResult createFromParcel(Parcel source) {
		 						return (CheckDataResult) source.readSerializable();
		 					}
		 					@Override
		 					public CheckDataResult[] newArray(int size) {
		 						return new CheckDataResult[size];
		 					}
		 				};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// classesData and childrenData are Sets, so an id added twice, say 7 and 7, is kept once.
		// The concrete Set class must also be serializable for this write to succeed.
		dest.writeSerializable(this); 
	}
	
}
