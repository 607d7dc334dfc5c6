/*
 * Extends ClassChildMember with class, school, birthday, gender and growth-record pictures for one
 * child. The whole object is parceled through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 孩子详细对象
 *
 */
public class ChildDetailModel extends ClassChildMember implements Parcelable,Serializable {

	/** 班级ID*/
	public long classId;
	/**
	 * Carried through serialization like the other fields; nothing in this class reads or checks
	 * its value.
	 */
	public int classChildStatus;
	/** 班级姓名*/
	public String className;
	/** 幼儿园ID*/
	public long schoolId;
	/** 爱好*/
	public String interesting;
	/** 宝宝生日*/
	public long birthday;
	/** 宝宝性别 0-女 1-男*/
	public int gender;
	/** 宝宝成长记录*/
	public List<ChildRecordPicture> recordPictures;
	
	 public static final Parcelable.Creator<ChildDetailModel> CREATOR =  new Parcelable.Creator<ChildDetailModel>() {
		 					@Override
		 					public ChildDetailModel createFromParcel(Parcel source) {
		 						return (ChildDetailModel) source.readSerializable();
		 					}
		 					@Override
		 					public ChildDetailModel[] newArray(int size) {
		 						return new ChildDetailModel[size];
		 					}
		 				};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// recordPictures is written in the same stream, each ChildRecordPicture included. An empty
		// list and a null field both come back as they were.
		dest.writeSerializable(this); 
	}
}
