/*
 * Holds registration data as public string fields plus an int childNum, and is parceled by
 * Java-serializing the whole object.
 */
package torvafen.android.db.po.schoolmgmt;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 注册学校的请求
 */
public class SchoolRegister implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String fullName;
	public String address;
	public String contact;
	public String cellphone;
	public String city;
	public String verificationCode;
	public String referralCode;
	/**
	 * Defaults to 0 when not set, and no range is enforced.
	 */
	public int childNum;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SchoolRegister> CREATOR = new Parcelable.Creator<SchoolRegister>() {
		@Override
		public SchoolRegister createFromParcel(Parcel source) {
			// Rebuilds a new instance from the serialized bytes.
			return (SchoolRegister) source.readSerializable();
		}

		@Override
		public SchoolRegister[] newArray(int size) {
			return new SchoolRegister[size];
		}
	};
}
