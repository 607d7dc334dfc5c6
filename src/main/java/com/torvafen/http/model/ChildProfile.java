/*
 * Describes a child's profile, including father and mother ids, class id and picture fields. It
 * moves through a Parcel as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildProfile extends Resource implements Parcelable, Serializable {

	/** 宝宝昵称*/
	public String displayName;
	/** 宝宝头像*/
	public String picture;
	/** 宝宝生日*/
	public long birthday;
	/** 父亲的id*/
	public long fatherId;
	/** 母亲的id*/
	public long motherId;
	/** 所在班级的id*/
	public long classId;
	/** 兴趣爱好*/
	public String interesting;
	/** 性别*/
	public int gender;
	/** 宝宝的照片流图片*/
	public String recordCover;

	public static final Parcelable.Creator<ChildProfile> CREATOR = new Parcelable.Creator<ChildProfile>() {
		@Override
		public ChildProfile createFromParcel(Parcel source) {
			return (ChildProfile) source.readSerializable();
		}

		@Override
		public ChildProfile[] newArray(int size) {
			return new ChildProfile[size];
		}
	};
							   
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// fatherId and motherId are plain longs, so an unset parent reads back as 0 rather than
		// null after the round trip.
		dest.writeSerializable(this); 
	}
}
