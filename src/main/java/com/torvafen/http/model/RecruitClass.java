/*
 * Extends Resource with a recruitClassId and a joined class's id and name. It moves through
 * Parcels as one Java-serialized value that also carries the inherited id, deleted and updateTime
 * fields.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecruitClass extends Resource implements Parcelable, Serializable {

	public long recruitClassId;
	public long joinClassId;
	public String joinClassName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	public static final Creator<RecruitClass> CREATOR = new Creator<RecruitClass>() {
		
		@Override
		public RecruitClass[] newArray(int size) {
			return new RecruitClass[size];
		}
		
		@Override
		public RecruitClass createFromParcel(Parcel in) {
			return (RecruitClass)in.readSerializable();
		}
	};
}
