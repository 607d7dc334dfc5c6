/*
 * ORMLite table row that pairs a CachedType and a data id with a long time value. It can be passed
 * between Android components as a Parcelable, and does so by serializing the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import torvafen.android.db.po.CachedType;

@DatabaseTable
public class CachedTime extends BaseTable implements Parcelable, Serializable {

	private static final long serialVersionUID = -1960299800931826236L;

	/**
	 * The database assigns this key on insert, so it stays null on a fresh object until the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private CachedType cachedType;


    @DatabaseField
	private long timeValue;
	
	/**
	 * Refers to the cached item of the given cachedType; no foreign-key link is declared.
	 */
	@DatabaseField
	private long dataId;

	public CachedType getCachedType() {
		return cachedType;
	}
	public void setCachedType(CachedType cachedType) {
		this.cachedType = cachedType;
	}
	/**
	 * 时间戳
	 *
	 * @return
	 */
	public long getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(long timeValue) {
		this.timeValue = timeValue;
	}
	public long getDataId() {
		return dataId;
	}
	public void setDataId(long dataId) {
		this.dataId = dataId;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public static final Parcelable.Creator<CachedTime> CREATOR = new Parcelable.Creator<CachedTime>() {
		@Override
		public CachedTime createFromParcel(Parcel source) {
			// Reverses writeToParcel: reads the single serialized object back and casts it.
			return (CachedTime) source.readSerializable();
		}

		@Override
		public CachedTime[] newArray(int size) {
			return new CachedTime[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
