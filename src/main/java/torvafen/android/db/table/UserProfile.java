/*
 * A user's full profile held as an ORMLite row and a Parcelable, with account, contact, school and
 * role fields. The role helpers combine userType with gender. Parceling Java-serializes the whole
 * object into the Parcel and casts it back on read.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.libary.types.VersionDefine;

/**
 * 用户 (gender: 0未知，1男，2女; userType: VersionDefine.Version 的值)
 */
@DatabaseTable
public class UserProfile extends BaseTable implements Parcelable, Serializable {
	/**
	 * Changing this number makes parcels written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key supplied by the caller, not generated.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String account;
	@DatabaseField
	private String displayName;
	@DatabaseField
	private String picture;
	@DatabaseField
	private String cellphone;
	@DatabaseField
	private int gender;
	@DatabaseField
	private int status;
	@DatabaseField
	private long updateTime;
	@DatabaseField
	private long schoolId;
	/**
	 * Kept apart from userType: neither isTeacher nor the parent helpers read it.
	 */
	@DatabaseField
	private boolean schoolMaster;
	@DatabaseField
	private int userType;
	/**
	 * A flag only; setting it leaves the row in the table.
	 */
	@DatabaseField
	private boolean deleted;
	@DatabaseField
	private long wawaCurrency;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public boolean isSchoolMaster() {
		return schoolMaster;
	}

	public void setSchoolMaster(boolean schoolMaster) {
		this.schoolMaster = schoolMaster;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public long getWawaCurrency() {
		return wawaCurrency;
	}

	public void setWawaCurrency(long wawaCurrency) {
		this.wawaCurrency = wawaCurrency;
	}

	/**
	 * A parent with gender 1.
	 */
	public boolean isFather() {
		return userType == VersionDefine.Version.PARENT.getValue() && gender == 1;
	}

	/**
	 * True only for the PARENT value with gender 2; a parent with gender 0 or any other number is
	 * neither mother nor father. Example: userType PARENT with gender 2 gives true here and false
	 * in isFather.
	 */
	public boolean isMother() {
		return userType == VersionDefine.Version.PARENT.getValue() && gender == 2;
	}

	/**
	 * Teachers and school masters.
	 */
	public boolean isTeacher() {
		// Only userType decides: either the TEACHER or the GROUP_MASTER value gives true, whatever
		// schoolMaster holds.
		return userType == VersionDefine.Version.TEACHER.getValue() || userType == VersionDefine.Version.GROUP_MASTER.getValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are ignored. The object is written as one Serializable value, so any field added
		// later must be serializable or transient for this to work.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
		@Override
		public UserProfile createFromParcel(Parcel source) {
			return (UserProfile) source.readSerializable();
		}

		@Override
		public UserProfile[] newArray(int size) {
			return new UserProfile[size];
		}
	};
}
