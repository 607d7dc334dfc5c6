/*
 * Holds a class id, name, school id and message count in private fields, offers a field-by-field
 * copy constructor, and parcels itself through Java serialization.
 */
package torvafen.android.db.po.relation;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 班级简要信息 (登录结果中的班级). msgCount is the local unread count, filled in by GroupMenuDao.
 */
public class SimpleClassModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private long classId;
	private String className;
	private long schoolId;
	/**
	 * Plain int with no bounds; the setter stores any value, negatives included.
	 */
	private int msgCount;

	public SimpleClassModel() {
	}

	/**
	 * Copies all four fields into a new object, so later setMsgCount calls on the copy leave the
	 * original unchanged. className is shared, which is harmless because String is immutable.
	 * other must be non-null, or the first field read throws NullPointerException.
	 */
	public SimpleClassModel(SimpleClassModel other) {
		this.classId = other.classId;
		this.className = other.className;
		this.schoolId = other.schoolId;
		this.msgCount = other.msgCount;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SimpleClassModel> CREATOR = new Parcelable.Creator<SimpleClassModel>() {
		@Override
		public SimpleClassModel createFromParcel(Parcel source) {
			return (SimpleClassModel) source.readSerializable();
		}

		@Override
		public SimpleClassModel[] newArray(int size) {
			return new SimpleClassModel[size];
		}
	};
}
