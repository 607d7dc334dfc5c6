/*
 * Describes a school for display: identity, logo, address, child count, a favourite flag, a
 * recruiting class id and a list of description entries. Parcel transfer serializes the whole
 * object and casts it back on read.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolResponse implements Parcelable, Serializable {
	public long schoolId;// 学校ID
	public String name;// 学校名称
	public String logo;// 学校图标
	public int childNum;// 儿童人数
	public String address;// 学校地址
	public boolean isFavorite;// 是否收藏
	public long recruitClassId;// 招生班级ID
	/**
	 * Every SchoolDescriptionDTO element in this list is serialized with the response, so each
	 * must be serializable.
	 */
	public List<SchoolDescriptionDTO> schoolDescription;// 学校描述
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<SchoolResponse> CREATOR = new Creator<SchoolResponse>() {
		public SchoolResponse createFromParcel(Parcel source) {
			return (SchoolResponse) source.readSerializable();
		}

		public SchoolResponse[] newArray(int size) {
			return new SchoolResponse[size];
		}
	};
}
