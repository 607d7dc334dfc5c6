/*
 * Holds the data for creating a single class (school id, class name and class type) and is
 * parceled by Java-serializing itself.
 */
package torvafen.android.db.po.schoolmgmt;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 老师单独创建班级的请求
 */
public class SingleClassParam implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 unless assigned; nothing here checks it against an existing school.
	 */
	public long schoolId;
	public String className;
	public int classType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all three fields in one serialized blob.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SingleClassParam> CREATOR = new Parcelable.Creator<SingleClassParam>() {
		@Override
		public SingleClassParam createFromParcel(Parcel source) {
			return (SingleClassParam) source.readSerializable();
		}

		@Override
		public SingleClassParam[] newArray(int size) {
			return new SingleClassParam[size];
		}
	};
}
