/*
 * Stores one cached server response as a JSON string for a CachedJsonDataType in an ORMLite table,
 * alongside an updateTime. The object can also cross a Parcel as one serialized value, which
 * CREATOR reads back.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 按类型缓存的服务器列表 (json)
 */
@DatabaseTable
public class CachedJsonData extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until ORMLite inserts the row. The key is generated, so nothing here stops two rows
	 * from sharing one type.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	/**
	 * ORMLite persists an enum by its constant name by default, so renaming PeerChat_Contacts
	 * would leave existing rows unmatched.
	 */
	@DatabaseField
	private CachedJsonDataType type;
	@DatabaseField
	private String jsonData;
	@DatabaseField
	private long updateTime;

	public enum CachedJsonDataType {
		PeerChat_Contacts
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CachedJsonDataType getType() {
		return type;
	}

	public void setType(CachedJsonDataType type) {
		this.type = type;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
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

	public static final Parcelable.Creator<CachedJsonData> CREATOR = new Parcelable.Creator<CachedJsonData>() {
		@Override
		public CachedJsonData createFromParcel(Parcel source) {
			return (CachedJsonData) source.readSerializable();
		}

		@Override
		public CachedJsonData[] newArray(int size) {
			return new CachedJsonData[size];
		}
	};
}
