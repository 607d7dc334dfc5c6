/*
 * Maps one locally saved value to an ORMLite row tagged with an InfoType, using a generated key.
 * It can cross a Parcel as one serialized object, which CREATOR reads back.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.db.po.InfoType;

/**
 * 按类型保存的本地信息
 */
@DatabaseTable
public class Information extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Generated key only: no unique constraint ties a row to its infoType. The table can therefore
	 * hold several rows of one type, and readers must pick among them.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private InfoType infoType;
	@DatabaseField
	private String infoValue;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public InfoType getInfoType() {
		return infoType;
	}

	public void setInfoType(InfoType infoType) {
		this.infoType = infoType;
	}

	public String getInfoValue() {
		return infoValue;
	}

	public void setInfoValue(String infoValue) {
		this.infoValue = infoValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<Information> CREATOR = new Parcelable.Creator<Information>() {
		@Override
		public Information createFromParcel(Parcel source) {
			return (Information) source.readSerializable();
		}

		@Override
		public Information[] newArray(int size) {
			return new Information[size];
		}
	};
}
