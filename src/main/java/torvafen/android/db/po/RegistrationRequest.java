/*
 * Gathers what a new account needs: the account, password, verification code, an inviting phone
 * number, display name and gender. The fields are private and reached only through the getters and
 * setters. The object goes into a Parcel as one serialized value.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 注册请求
 */
public class RegistrationRequest implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String password;
	private String verificationCode;
	/**
	 * Phone number of the inviting user; it is null until set.
	 */
	private String invitePhone;
	private String displayName;
	/**
	 * Numeric gender code, 0 until set.
	 */
	private int gender;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getInvitePhone() {
		return invitePhone;
	}

	public void setInvitePhone(String invitePhone) {
		this.invitePhone = invitePhone;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serialization writes every non-transient field, so the password is carried in the Parcel
		// along with the others.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<RegistrationRequest> CREATOR = new Parcelable.Creator<RegistrationRequest>() {
		@Override
		public RegistrationRequest createFromParcel(Parcel source) {
			// Gives back an object with the same field values, all still reachable through the
			// getters.
			return (RegistrationRequest) source.readSerializable();
		}

		@Override
		public RegistrationRequest[] newArray(int size) {
			return new RegistrationRequest[size];
		}
	};
}
