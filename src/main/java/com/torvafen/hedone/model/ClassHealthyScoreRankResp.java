/*
 * Pairs a ranked list of ClassHealthyScoreDTO with the current class's own score entry. Both are
 * serialized together as one parcel value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassHealthyScoreRankResp implements Parcelable, Serializable {
	/** 前几排名 */
	public List<ClassHealthyScoreDTO> classHealthyScoreRank;
	/** 当前班级的得分 */
	public ClassHealthyScoreDTO currentClassHeakthyScore;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// If the current class's entry is the same object as one in the ranking list,
		// serialization writes it once, and both fields share that one instance after reading.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassHealthyScoreRankResp> CREATOR = new Creator<ClassHealthyScoreRankResp>() {
		@Override
		public ClassHealthyScoreRankResp createFromParcel(Parcel source) {
			return (ClassHealthyScoreRankResp) source.readSerializable();
		}

		@Override
		public ClassHealthyScoreRankResp[] newArray(int size) {
			return new ClassHealthyScoreRankResp[size];
		}
	};
}
