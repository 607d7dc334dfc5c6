/*
 * Holds an isAnswer flag plus title, subtitle, logo and background image strings, and passes
 * through Parcels as one Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QuestionLocation implements Parcelable, Serializable {

	public boolean isAnswer;
	public String title;
	public String subTitle;
	public String logo;
	public String backgroundImage;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<QuestionLocation> CREATOR = new Creator<QuestionLocation>() {

		@Override
		public QuestionLocation[] newArray(int size) {
			return new QuestionLocation[size];
		}

		@Override
		public QuestionLocation createFromParcel(Parcel in) {
			// The cast holds because writeToParcel stored this class. The result is a new copy,
			// not the written instance.
			return (QuestionLocation) in.readSerializable();
		}
	};
}
