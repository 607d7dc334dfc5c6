/*
 * Maps one class to an ORMLite row keyed by a caller-supplied id, with contact details, school id,
 * status and type. Three extra fields carry a pending edit beside the stored values, so one object
 * holds both the stored and the edited values. Parceling writes the whole object as one
 * Serializable value and CREATOR casts it back.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 班级. newClassName, newStatus and newType hold an edit (upgrade) not yet sent, and are not stored.
 */
@DatabaseTable
public class ClassProfile extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id = true on a primitive means ORMLite takes the value as given. It must be set before
	 * create; an unset id is 0.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String className;
	@DatabaseField
	private String cellphone;
	@DatabaseField
	private String contact;
	@DatabaseField
	private String remark;
	@DatabaseField
	private long schoolId;
	@DatabaseField
	private int status;
	@DatabaseField
	private int type;
	/**
	 * Not annotated, so ORMLite neither writes nor reads it, but it is not transient, so Java
	 * serialization, and therefore parceling, keeps it. For example, an object with newStatus 2
	 * still has 2 after a Parcel round trip, yet has 0 after being reloaded from the database.
	 */
	private String newClassName;
	private int newStatus;
	private int newType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNewClassName() {
		return newClassName;
	}

	public void setNewClassName(String newClassName) {
		this.newClassName = newClassName;
	}

	public int getNewStatus() {
		return newStatus;
	}

	public void setNewStatus(int newStatus) {
		this.newStatus = newStatus;
	}

	public int getNewType() {
		return newType;
	}

	public void setNewType(int newType) {
		this.newType = newType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassProfile> CREATOR = new Parcelable.Creator<ClassProfile>() {
		@Override
		public ClassProfile createFromParcel(Parcel source) {
			return (ClassProfile) source.readSerializable();
		}

		@Override
		public ClassProfile[] newArray(int size) {
			return new ClassProfile[size];
		}
	};
}
