/*
 * Holds one attendance entry for a child in a class: the child's id, picture and name, a type and
 * content text, and when the check happened. It travels in a Parcel as a single serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 孩子考勤
 */
public class ChildCheck implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long classId;
	public long childId;
	public String childPicture;
	public String childName;
	public String content;
	public String type;
	public long checkTime;

	@Override
	public int describeContents() {
		// Zero, because the serialized form carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildCheck> CREATOR = new Parcelable.Creator<ChildCheck>() {
		@Override
		public ChildCheck createFromParcel(Parcel source) {
			return (ChildCheck) source.readSerializable();
		}

		@Override
		public ChildCheck[] newArray(int size) {
			return new ChildCheck[size];
		}
	};
}
