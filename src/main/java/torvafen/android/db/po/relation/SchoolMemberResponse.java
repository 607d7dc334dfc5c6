/*
 * Aggregates masters, classes, teachers without a class and a summary string. Parceling
 * Java-serializes the whole tree, including each SchoolClassModel and its teachers list.
 */
package torvafen.android.db.po.relation;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import torvafen.android.db.table.SimpleUserModel;

/**
 * 学校成员
 */
public class SchoolMemberResponse implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public List<SimpleUserModel> masters;
	/**
	 * Each element carries its own teachers and isChecked state, and all of it is copied when this
	 * response is parceled.
	 */
	public List<SchoolClassModel> schoolClasses;
	public List<SimpleUserModel> noClassTeachers;
	/**
	 * Plain string that stays null unless assigned.
	 */
	public String summary;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SchoolMemberResponse> CREATOR = new Parcelable.Creator<SchoolMemberResponse>() {
		@Override
		public SchoolMemberResponse createFromParcel(Parcel source) {
			return (SchoolMemberResponse) source.readSerializable();
		}

		@Override
		public SchoolMemberResponse[] newArray(int size) {
			return new SchoolMemberResponse[size];
		}
	};
}
