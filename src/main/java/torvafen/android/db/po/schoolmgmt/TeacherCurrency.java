/*
 * Records a teacher's currency entry with an id, amount, key name, display name, picture and
 * creation time, kept in private fields behind getters and setters. Parceling writes the whole
 * object through Java serialization, and CREATOR returns a rebuilt copy.
 */
package torvafen.android.db.po.schoolmgmt;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 老师艾币
 */
public class TeacherCurrency implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private long teacherId;
	/**
	 * Plain int; the setter takes any value, so its sign and size are up to the caller.
	 */
	private int currency;
	/**
	 * Free-form string that nothing here validates or normalizes.
	 */
	private String keyName;
	private String teacherName;
	private String teacherPicture;
	/**
	 * Stored as given, with no unit conversion.
	 */
	private long createTime;

	public long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPicture() {
		return teacherPicture;
	}

	public void setTeacherPicture(String teacherPicture) {
		this.teacherPicture = teacherPicture;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TeacherCurrency> CREATOR = new Parcelable.Creator<TeacherCurrency>() {
		@Override
		public TeacherCurrency createFromParcel(Parcel source) {
			// Returns a separate object, so edits to it are not seen by the instance that was
			// written.
			return (TeacherCurrency) source.readSerializable();
		}

		@Override
		public TeacherCurrency[] newArray(int size) {
			return new TeacherCurrency[size];
		}
	};
}
