/*
 * Holds a teacher's page summary: user id, name, two picture strings and the same four counters as
 * ShowHouseProfile. The counters are declared again here rather than inherited, so a change to one
 * class is not reflected in the other.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShowTeacherHouseResponse implements Parcelable, Serializable {
	public long userId;// 用户ID
	public String userName;// 老师姓名
	public String userPicture;// 老师头像
	public String coverPicture;// 封面图片
	public int visitorCount;// 粉丝数量
	public int flowerCount;// 花朵数量
	public int levelCount;// 等级
	public int replyCount;// 回复数量

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only primitives and strings are written here, so nothing in this object can block
		// serialization.
		dest.writeSerializable(this);
	}

	public static final Creator<ShowTeacherHouseResponse> CREATOR = new Creator<ShowTeacherHouseResponse>() {
		public ShowTeacherHouseResponse createFromParcel(Parcel source) {
			return (ShowTeacherHouseResponse) source.readSerializable();
		}

		public ShowTeacherHouseResponse[] newArray(int size) {
			return new ShowTeacherHouseResponse[size];
		}
	};
}
