/*
 * Links a user to a class with a status, master and deleted flags, a remark and timestamps. It
 * moves through parcels as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassTeacher implements Parcelable, Serializable {
	public long id; 
	public long classId;
	public long userId;
	public String remark;
	public long createTime;
	public long updateTime;
	public boolean deleted;
	public short status;
	public boolean isMaster;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Every field is a primitive or a String, so the short status and both booleans are
		// restored exactly as they were written.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassTeacher> CREATOR = new Creator<ClassTeacher>() {
		@Override
		public ClassTeacher createFromParcel(Parcel source) {
			return (ClassTeacher)source.readSerializable();
		}

		@Override
		public ClassTeacher[] newArray(int size) {
			return new ClassTeacher[size];
		}
	};
}
