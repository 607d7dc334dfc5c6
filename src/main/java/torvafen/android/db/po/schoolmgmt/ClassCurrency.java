/*
 * Stores a per-class wawaCurrency amount with class id, name and type in private fields with
 * getters and setters. It parcels by writing itself through Java serialization, which also reaches
 * the private fields.
 */
package torvafen.android.db.po.schoolmgmt;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 班级艾币
 */
public class ClassCurrency implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private long classId;
	private String className;
	/**
	 * Plain int; the setter accepts any value, negative included.
	 */
	private int wawaCurrency;
	private int type;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getWawaCurrency() {
		return wawaCurrency;
	}

	public void setWawaCurrency(int wawaCurrency) {
		this.wawaCurrency = wawaCurrency;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassCurrency> CREATOR = new Parcelable.Creator<ClassCurrency>() {
		@Override
		public ClassCurrency createFromParcel(Parcel source) {
			// Returns a new instance whose private fields were restored by deserialization, not by
			// the setters.
			return (ClassCurrency) source.readSerializable();
		}

		@Override
		public ClassCurrency[] newArray(int size) {
			return new ClassCurrency[size];
		}
	};
}
