/*
 * Carries one referral bonus record as public fields with no ORMLite mapping. It crosses Parcel
 * boundaries by Java-serializing itself whole, and createFromParcel reads the object back and
 * casts it, so the parcel must hold a UserBonus.
 */
package torvafen.android.db.po.userbonus;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 推荐奖励
 */
public class UserBonus implements Parcelable, Serializable {
	/**
	 * Kept fixed so the serialized form written into parcels stays readable while fields change;
	 * altering it makes older serialized bytes fail to read.
	 */
	private static final long serialVersionUID = 1L;

	public long id;
	public long userId;
	public long schoolId;
	public String schoolName;
	public int bonus;
	public String remark;
	public String status;
	public int registerChildNum;
	public int schoolChildNum;
	public long createTime;
	public long updateTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserBonus> CREATOR = new Parcelable.Creator<UserBonus>() {
		@Override
		public UserBonus createFromParcel(Parcel source) {
			return (UserBonus) source.readSerializable();
		}

		@Override
		public UserBonus[] newArray(int size) {
			return new UserBonus[size];
		}
	};
}
