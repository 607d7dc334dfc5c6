/*
 * Holds a class health-score ranking response extended with a chart object. The Parcelable methods
 * write the whole object with Java serialization, so every field inherited from
 * ClassHealthyScoreRankResp travels in the same parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolHealthyScoreRankResp extends ClassHealthyScoreRankResp implements Parcelable, Serializable {
	public HealthyChartDTO healthyChart;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes the full object graph, including healthyChart, so any object stored there
		// must itself be serializable or the write fails.
		dest.writeSerializable(this);
	}

	public static final Creator<SchoolHealthyScoreRankResp> CREATOR = new Creator<SchoolHealthyScoreRankResp>() {
		public SchoolHealthyScoreRankResp createFromParcel(Parcel source) {
			return (SchoolHealthyScoreRankResp) source.readSerializable();
		}

		public SchoolHealthyScoreRankResp[] newArray(int size) {
			return new SchoolHealthyScoreRankResp[size];
		}
	};
}
