/*
 * Holds a compact user record with id, name, numeric type, phone, picture and an update timestamp
 * held as a long. The whole object is serialized into the Parcel and cast back through CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleUserDTO implements Parcelable, Serializable {
	public long userId;// 用户ID
	public String userName;// 用户名称
	/**
	 * Any int is accepted here; no check in this class limits the value to the listed codes.
	 */
	public int userType;// 用户类型 1-家长 2-老师 3-园长
	public String userPhone;// 电话
	public String userPicture;// 图片
	public long updateTime;// 更新时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<SimpleUserDTO> CREATOR = new Creator<SimpleUserDTO>() {
		public SimpleUserDTO createFromParcel(Parcel source) {
			return (SimpleUserDTO) source.readSerializable();
		}

		public SimpleUserDTO[] newArray(int size) {
			return new SimpleUserDTO[size];
		}
	};
}
