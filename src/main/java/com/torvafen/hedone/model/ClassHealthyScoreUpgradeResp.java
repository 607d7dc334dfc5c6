/*
 * Holds a class's current score and the score after an upgrade, along with two task lists. They
 * are parceled together as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassHealthyScoreUpgradeResp implements Parcelable, Serializable {
	/** 当前得分 */
	public int currentScore;
	/** 升级后的得分 */
	public int nextScore;

	public List<HealthyTaskDTO> classHealthyTasks;
	public List<HealthyTaskSimpleDTO> upgradeHealthyTasks;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Both lists are serialized in full, so their element types must be Serializable. A null
		// list is written, and read back, as null.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassHealthyScoreUpgradeResp> CREATOR = new Creator<ClassHealthyScoreUpgradeResp>() {
		@Override
		public ClassHealthyScoreUpgradeResp createFromParcel(Parcel source) {
			return (ClassHealthyScoreUpgradeResp)source.readSerializable();
		}

		@Override
		public ClassHealthyScoreUpgradeResp[] newArray(int size) {
			return new ClassHealthyScoreUpgradeResp[size];
		}
	};
}
