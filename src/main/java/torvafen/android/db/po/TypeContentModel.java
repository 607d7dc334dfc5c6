/*
 * Holds a pair of type and content strings, such as one row of a course timetable. The pair is
 * passed in a Parcel as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 类型与内容 (课程表的一行)
 */
public class TypeContentModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String type;
	public String content;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TypeContentModel> CREATOR = new Parcelable.Creator<TypeContentModel>() {
		@Override
		public TypeContentModel createFromParcel(Parcel source) {
			// Reads back exactly what writeToParcel stored, and either string may be null.
			return (TypeContentModel) source.readSerializable();
		}

		@Override
		public TypeContentModel[] newArray(int size) {
			return new TypeContentModel[size];
		}
	};
}
