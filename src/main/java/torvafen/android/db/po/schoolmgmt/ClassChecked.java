/*
 * Summarizes class check-in with two counts and a type flag, all public fields, and is parceled as
 * one Java-serialized object.
 */
package torvafen.android.db.po.schoolmgmt;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 班级签到情况 (type 0:未布置签到 1:已经布置签到)
 */
public class ClassChecked implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long classId;
	public String className;
	/**
	 * Set independently of childNoCheckIn; nothing here ties their sum to a class size.
	 */
	public int childCheckIn;
	public int childNoCheckIn;
	public int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Round-trips every field, type included, through the matching CREATOR.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassChecked> CREATOR = new Parcelable.Creator<ClassChecked>() {
		@Override
		public ClassChecked createFromParcel(Parcel source) {
			return (ClassChecked) source.readSerializable();
		}

		@Override
		public ClassChecked[] newArray(int size) {
			return new ClassChecked[size];
		}
	};
}
