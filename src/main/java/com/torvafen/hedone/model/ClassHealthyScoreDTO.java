/*
 * Adds a class name, class id and score description to HealthyScoreDTO, and parcels the combined
 * object by serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassHealthyScoreDTO extends HealthyScoreDTO implements Parcelable, Serializable {
	public String className;
	public long classId;
	/** 定级描述 */
	public String scoreDesp;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Inherited score fields are written too only when HealthyScoreDTO is Serializable.
		// ClassHealthyScoreRankResp embeds this type both in a list and as a single value.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassHealthyScoreDTO> CREATOR = new Creator<ClassHealthyScoreDTO>() {
		@Override
		public ClassHealthyScoreDTO createFromParcel(Parcel source) {
			return (ClassHealthyScoreDTO)source.readSerializable();
		}

		@Override
		public ClassHealthyScoreDTO[] newArray(int size) {
			return new ClassHealthyScoreDTO[size];
		}
	};
}
