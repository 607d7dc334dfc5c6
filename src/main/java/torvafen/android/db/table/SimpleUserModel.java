/*
 * Cached short record of a user, keyed by userId. ORMLite persists the annotated fields as one
 * row, and the same object travels between Android components as a Parcelable by Java-serializing
 * itself whole. The role test reads only userType.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.libary.types.VersionDefine;

/**
 * 用户简要信息, 按 userId 缓存
 */
@DatabaseTable
public class SimpleUserModel extends BaseTable implements Parcelable, Serializable {
	/**
	 * Parcels carry the Java-serialized object, so changing this number makes objects written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rows are keyed by the caller-supplied userId; nothing generates it.
	 */
	@DatabaseField(id = true)
	private long userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userPicture;
	@DatabaseField
	private int userType;
	@DatabaseField
	private long updateTime;
	@DatabaseField
	private String userPhone;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPicture() {
		return userPicture;
	}

	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * True only when userType equals the TEACHER or the GROUP_MASTER value; an unset userType
	 * stays 0 and gives false.
	 */
	public boolean isTeacher() {
		return userType == VersionDefine.Version.TEACHER.getValue() || userType == VersionDefine.Version.GROUP_MASTER.getValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are ignored: the whole object is written as one Serializable value, and
		// createFromParcel reads it back with a cast.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SimpleUserModel> CREATOR = new Parcelable.Creator<SimpleUserModel>() {
		@Override
		public SimpleUserModel createFromParcel(Parcel source) {
			return (SimpleUserModel) source.readSerializable();
		}

		@Override
		public SimpleUserModel[] newArray(int size) {
			return new SimpleUserModel[size];
		}
	};
}
