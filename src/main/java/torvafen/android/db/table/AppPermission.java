/*
 * Maps one school feature permission to an ORMLite table row, keyed by an id the database
 * generates, and exposes each column through a getter and setter. The same object can be sent in a
 * Parcel: writeToParcel puts the whole object in as one Serializable value and CREATOR casts it
 * back. Every field, including the ClassGroupMenu keyword, must therefore be serializable for
 * parceling to work.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.db.po.classmoment.ClassGroupMenu;

/**
 * 学校的功能权限, keyword 为菜单类型, open 为 0 时关闭
 */
@DatabaseTable
public class AppPermission extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long so it stays null until the row is created and ORMLite writes back the generated
	 * key.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private String keyName;
	@DatabaseField
	private String desc;
	@DatabaseField
	private long schoolId;
	@DatabaseField
	private int open;
	@DatabaseField
	private boolean todayDone;
	@DatabaseField
	private int currency;
	@DatabaseField
	private ClassGroupMenu keyword;
	@DatabaseField
	private String range;
	@DatabaseField
	private int indexNum;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Raw int flag rather than a boolean; only 0 is documented as closed, so compare against 0,
	 * not against 1, when deciding whether a feature is open.
	 */
	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public boolean isTodayDone() {
		return todayDone;
	}

	public void setTodayDone(boolean todayDone) {
		this.todayDone = todayDone;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public ClassGroupMenu getKeyword() {
		return keyword;
	}

	public void setKeyword(ClassGroupMenu keyword) {
		this.keyword = keyword;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}

	/**
	 * 0 tells Android the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<AppPermission> CREATOR = new Parcelable.Creator<AppPermission>() {
		@Override
		public AppPermission createFromParcel(Parcel source) {
			return (AppPermission) source.readSerializable();
		}

		@Override
		public AppPermission[] newArray(int size) {
			return new AppPermission[size];
		}
	};
}
