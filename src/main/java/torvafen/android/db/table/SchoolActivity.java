/*
 * Maps one school activity to an ORMLite row keyed by a caller-supplied id, with picture,
 * location, school id and update time. It also implements PagerImagesModel, whose getImageUrl
 * returns the same picture field. The object can cross a Parcel as one serialized value, which
 * CREATOR reads back.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 学校活动
 */
@DatabaseTable
public class SchoolActivity extends BaseTable implements Parcelable, Serializable, torvafen.android.db.po.discover.PagerImagesModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Caller-supplied key; an unset id is stored as 0.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String picture;
	@DatabaseField
	private String location;
	@DatabaseField
	private long schoolId;
	@DatabaseField
	private long updateTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * Returns picture rather than a separate column, so setPicture changes what this method
	 * reports and nothing else needs to be kept in sync.
	 */
	@Override
	public String getImageUrl() {
		return picture;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SchoolActivity> CREATOR = new Parcelable.Creator<SchoolActivity>() {
		@Override
		public SchoolActivity createFromParcel(Parcel source) {
			return (SchoolActivity) source.readSerializable();
		}

		@Override
		public SchoolActivity[] newArray(int size) {
			return new SchoolActivity[size];
		}
	};
}
