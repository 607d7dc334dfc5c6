/*
 * ORMLite table row for one picture of a growth story, holding the picture string plus class,
 * child and story ids. It links back to its ChildRecord through a foreign field that is refreshed
 * on load. Its id column name is shared with ChildRecord's foreign collection so pictures load in
 * id order. Parcelable support serializes the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ChildRecordPicture extends BaseTable implements Parcelable,
		Serializable {
	private static final long serialVersionUID = 8264247988842629832L;

	/**
	 * Field_ClassId and Field_childRecordId match their fields' default column names, while
	 * Field_Id is the explicit column name given to id.
	 */
	public static final String Field_ClassId = "classId";
	public static final String Field_childRecordId = "childRecordId";
	public static final String Field_Id = "record_picture_id";

	/**
	 * Caller-supplied primary key stored under Field_Id. It also sets the order in which a
	 * ChildRecord's pictures are loaded.
	 */
	@DatabaseField(id = true, columnName = Field_Id)
	private long id;

	@DatabaseField
	private long classId;

	/**
	 * Stored as the parent record's id. foreignAutoRefresh makes ORMLite load the full ChildRecord
	 * whenever this picture is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ChildRecord childRecord;

	@DatabaseField
	private long childId;

	/**
	 * A plain column separate from the foreign childRecord link; nothing in this class keeps the
	 * two in agreement.
	 */
	@DatabaseField
	private long childRecordId;

	@DatabaseField
	private String picture;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getChildId() {
		return childId;
	}

	public ChildRecord getChildRecord() {
		return childRecord;
	}

	public void setChildRecord(ChildRecord childRecord) {
		this.childRecord = childRecord;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public long getChildRecordId() {
		return childRecordId;
	}

	public void setChildRecordId(long childRecordId) {
		this.childRecordId = childRecordId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes this picture together with its referenced ChildRecord, whose eager pictures
		// refer back to pictures, so the whole graph is written.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildRecordPicture> CREATOR = new Parcelable.Creator<ChildRecordPicture>() {
		@Override
		public ChildRecordPicture createFromParcel(Parcel source) {
			return (ChildRecordPicture) source.readSerializable();
		}

		@Override
		public ChildRecordPicture[] newArray(int size) {
			return new ChildRecordPicture[size];
		}
	};
}
