/*
 * Reports one week's start and end times, the score for that week and the class health tasks
 * behind it. The whole object is parceled by serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassHealthyScoreHistoryResp implements Parcelable, Serializable {
	public long weekStartTime;
	public long weekEndTime;
	public int score;

	public List<HealthyTaskDTO> classHealthyTasks;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The task list is serialized element by element, so every HealthyTaskDTO in it must be
		// Serializable at run time.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassHealthyScoreHistoryResp> CREATOR = new Creator<ClassHealthyScoreHistoryResp>() {
		@Override
		public ClassHealthyScoreHistoryResp createFromParcel(Parcel source) {
			return (ClassHealthyScoreHistoryResp)source.readSerializable();
		}

		@Override
		public ClassHealthyScoreHistoryResp[] newArray(int size) {
			return new ClassHealthyScoreHistoryResp[size];
		}
	};
}
