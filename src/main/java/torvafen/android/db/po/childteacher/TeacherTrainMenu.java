/*
 * Holds one entry of the teacher training menu, a code with its display name. It is parcelled as a
 * single serialized object.
 */
package torvafen.android.db.po.childteacher;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 培训菜单
 */
public class TeacherTrainMenu implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the entry, while name is the text shown for it.
	 */
	public String code;
	public String name;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TeacherTrainMenu> CREATOR = new Parcelable.Creator<TeacherTrainMenu>() {
		@Override
		public TeacherTrainMenu createFromParcel(Parcel source) {
			return (TeacherTrainMenu) source.readSerializable();
		}

		@Override
		public TeacherTrainMenu[] newArray(int size) {
			return new TeacherTrainMenu[size];
		}
	};
}
