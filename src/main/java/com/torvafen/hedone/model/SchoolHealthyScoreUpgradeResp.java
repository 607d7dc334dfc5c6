/*
 * Carries a current score, a next score, and three lists of class and task entries. It crosses
 * component boundaries by writing itself into a Parcel as one serialized value, and CREATOR reads
 * that value back and casts it.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolHealthyScoreUpgradeResp implements Parcelable, Serializable {

	public int currentScore;
	public int nextScore;
	public List<ClassHealthyScoreDTO> upgradeClassHealthy;
	public List<ClassHealthyScoreDTO> classHealthyScoreRank;
	public List<HealthyTaskDTO> schoolHealthyTasks;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is ignored, and each list and its elements are serialized here, so
		// the element types must be serializable. A null list comes back as null.
		dest.writeSerializable(this);
	}

	public static final Creator<SchoolHealthyScoreUpgradeResp> CREATOR = new Creator<SchoolHealthyScoreUpgradeResp>() {
		public SchoolHealthyScoreUpgradeResp createFromParcel(Parcel source) {
			// The cast succeeds only when the next parcel value was written by this class's
			// writeToParcel; a different serialized type makes it throw.
			return (SchoolHealthyScoreUpgradeResp) source.readSerializable();
		}

		public SchoolHealthyScoreUpgradeResp[] newArray(int size) {
			return new SchoolHealthyScoreUpgradeResp[size];
		}
	};
}
