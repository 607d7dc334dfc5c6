/*
 * Maps one school to an ORMLite row keyed by a caller-supplied id, with full and short names,
 * city, address, logo, telephone, website and a child count. Parceling writes the whole object as
 * one Serializable value and CREATOR casts it back, so the parcel and the table carry the same
 * fields.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 学校
 */
@DatabaseTable
public class SchoolProfile extends BaseTable implements Parcelable, Serializable {
	/**
	 * Kept fixed so objects serialized into parcels stay readable across field changes; altering
	 * it makes older serialized bytes fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id = true on a primitive means ORMLite uses the value as given. It must be set before
	 * create, and a second create with the same id conflicts with the primary key.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String fullName;
	@DatabaseField
	private String shortName;
	@DatabaseField
	private String city;
	@DatabaseField
	private String address;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String telephone;
	@DatabaseField
	private String website;
	@DatabaseField
	private int childNum;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SchoolProfile> CREATOR = new Parcelable.Creator<SchoolProfile>() {
		@Override
		public SchoolProfile createFromParcel(Parcel source) {
			return (SchoolProfile) source.readSerializable();
		}

		@Override
		public SchoolProfile[] newArray(int size) {
			return new SchoolProfile[size];
		}
	};
}
