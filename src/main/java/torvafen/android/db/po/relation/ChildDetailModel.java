/*
 * Extends ClassChildMember with class, school, interest, birthday and gender fields, each with a
 * plain getter and setter. Redeclaring Serializable makes the fields added here part of the
 * default serialized form.
 */
package torvafen.android.db.po.relation;

import java.io.Serializable;

/**
 * 孩子详细信息 (班级与状态)
 */
public class ChildDetailModel extends ClassChildMember implements Serializable {
	/**
	 * Kept fixed, so an older stream still loads after fields are added; the new fields then take
	 * 0, false or null.
	 */
	private static final long serialVersionUID = 1L;

	public long classId;
	public int classChildStatus;
	public String className;
	public long schoolId;
	public String interesting;
	/**
	 * Stored as a raw long; the setter keeps the value unchanged, with no unit conversion.
	 */
	public long birthday;
	public int gender;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public int getClassChildStatus() {
		return classChildStatus;
	}

	public void setClassChildStatus(int classChildStatus) {
		this.classChildStatus = classChildStatus;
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

	public String getInteresting() {
		return interesting;
	}

	public void setInteresting(String interesting) {
		this.interesting = interesting;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

}
