/*
 * Records a notice visitor's user id, name, picture and last visit time, and parcels itself by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassNoticeVisitorDTO implements Parcelable, Serializable {
	public long userId;
	public String userName;
	public String pictrue;
	public long lastVisitorTime;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// All four fields are primitives or Strings, so this write cannot fail on a member that is
		// not Serializable.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassNoticeVisitorDTO> CREATOR = new Creator<ClassNoticeVisitorDTO>() {
		@Override
		public ClassNoticeVisitorDTO createFromParcel(Parcel source) {
			return (ClassNoticeVisitorDTO)source.readSerializable();
		}

		@Override
		public ClassNoticeVisitorDTO[] newArray(int size) {
			return new ClassNoticeVisitorDTO[size];
		}
	};
}
