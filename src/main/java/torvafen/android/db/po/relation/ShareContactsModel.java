/*
 * Represents one shareable entry identified by the dataType and dataId pair, with display text, a
 * picture, a group name and an update time. The fields are public and also wrapped by getters and
 * setters. Parceling writes the whole object through Java serialization, and CREATOR reads it back
 * as a new instance.
 */
package torvafen.android.db.po.relation;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 可分享的联系人
 */
public class ShareContactsModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Raw int code with no checks; the setter accepts any value.
	 */
	public int dataType;
	public long dataId;
	public String title;
	public String desp;
	public String picture;
	public String groupName;
	/**
	 * Kept as a raw long, which the setter stores without conversion.
	 */
	public long updateTime;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ShareContactsModel> CREATOR = new Parcelable.Creator<ShareContactsModel>() {
		@Override
		public ShareContactsModel createFromParcel(Parcel source) {
			return (ShareContactsModel) source.readSerializable();
		}

		@Override
		public ShareContactsModel[] newArray(int size) {
			return new ShareContactsModel[size];
		}
	};
}
