/*
 * Describes one class with its teacher list and a selection flag, which can be set through the
 * short constructor, the setters or the public fields. Parceling Java-serializes the object, so
 * the teacher list and isChecked travel with it.
 */
package torvafen.android.db.po.relation;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import torvafen.android.db.table.SimpleUserModel;

/**
 * 学校的一个班级及其老师
 */
public class SchoolClassModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long classId;
	public int classType;
	public String className;
	/**
	 * Declared as ArrayList, which is itself Serializable; its elements must be serializable too
	 * for writeToParcel to succeed.
	 */
	public ArrayList<SimpleUserModel> teachers;
	public int childCount;
	public int status;
	/**
	 * Not transient, so the checked state survives both parceling and serialization.
	 */
	public boolean isChecked;

	public SchoolClassModel() {
	}

	/**
	 * Leaves teachers null, status 0 and isChecked false. The parameter order puts className
	 * before classType, the reverse of the field order.
	 */
	public SchoolClassModel(long classId, String className, int classType, int childCount) {
		this.classId = classId;
		this.className = className;
		this.classType = classType;
		this.childCount = childCount;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public ArrayList<SimpleUserModel> getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList<SimpleUserModel> teachers) {
		this.teachers = teachers;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Null-safe count: a null list gives 0, and a list of three teachers gives 3.
	 */
	public int getTeacherSize() {
		return teachers == null ? 0 : teachers.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SchoolClassModel> CREATOR = new Parcelable.Creator<SchoolClassModel>() {
		@Override
		public SchoolClassModel createFromParcel(Parcel source) {
			// Yields a fresh copy, so changes to it do not reach the sender's instance.
			return (SchoolClassModel) source.readSerializable();
		}

		@Override
		public SchoolClassModel[] newArray(int size) {
			return new SchoolClassModel[size];
		}
	};
}
