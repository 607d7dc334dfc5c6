/*
 * Holds form data for a school: its id, a name, a location, a child count and an attachment as raw
 * bytes. The object is parceled the same way as the other models here, by serializing it whole.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolInfoAttachFormRequest implements Parcelable, Serializable {
	
	public long schoolId;
	public String name;// 姓名
	public String location;
	public int childNum;// 儿童人数
	/**
	 * The array is serialized in full with the object, so the parcel grows by at least the
	 * attachment's length.
	 */
	public byte[] attachBytes;// 附件

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<SchoolInfoAttachFormRequest> CREATOR = new Creator<SchoolInfoAttachFormRequest>() {
		public SchoolInfoAttachFormRequest createFromParcel(Parcel source) {
			return (SchoolInfoAttachFormRequest) source.readSerializable();
		}

		public SchoolInfoAttachFormRequest[] newArray(int size) {
			return new SchoolInfoAttachFormRequest[size];
		}
	};
}
