/*
 * Maps one child to an ORMLite row keyed by an id the caller supplies, holding name, picture,
 * birthday, parent ids, class id, gender and other profile columns. isInClass derives class
 * membership from classId alone. Parceling writes the whole object as one Serializable value and
 * CREATOR casts it back, so the parceled and stored forms share the same fields.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 孩子
 */
@DatabaseTable
public class ChildProfile extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive id with id = true, so ORMLite never generates it. It must be set before the row is
	 * created; an unset id is stored as 0.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String displayName;
	@DatabaseField
	private String picture;
	@DatabaseField
	private long birthday;
	@DatabaseField
	private long fatherId;
	@DatabaseField
	private long motherId;
	@DatabaseField
	private long classId;
	@DatabaseField
	private String interesting;
	@DatabaseField
	private int gender;
	@DatabaseField
	private String recordCover;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public long getFatherId() {
		return fatherId;
	}

	public void setFatherId(long fatherId) {
		this.fatherId = fatherId;
	}

	public long getMotherId() {
		return motherId;
	}

	public void setMotherId(long motherId) {
		this.motherId = motherId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getInteresting() {
		return interesting;
	}

	public void setInteresting(String interesting) {
		this.interesting = interesting;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRecordCover() {
		return recordCover;
	}

	public void setRecordCover(String recordCover) {
		this.recordCover = recordCover;
	}

	/**
	 * A child without a class has classId 0.
	 */
	public boolean isInClass() {
		// Any value at or below zero counts as no class: classId 5 gives true, while 0 or -1 gives
		// false.
		return classId > 0;
	}

	/**
	 * 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildProfile> CREATOR = new Parcelable.Creator<ChildProfile>() {
		@Override
		public ChildProfile createFromParcel(Parcel source) {
			return (ChildProfile) source.readSerializable();
		}

		@Override
		public ChildProfile[] newArray(int size) {
			return new ChildProfile[size];
		}
	};
}
