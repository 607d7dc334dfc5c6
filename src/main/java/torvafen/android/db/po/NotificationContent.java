/*
 * Carries the user details inside a push notification: id, account, display name, picture, phone
 * number and a gender code. These are passed on in a Parcel as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 推送通知中的用户资料
 */
public class NotificationContent implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String account;
	public String displayName;
	public String picture;
	public String cellphone;
	/**
	 * Numeric gender code, which stays 0 until something sets it.
	 */
	public int gender;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<NotificationContent> CREATOR = new Parcelable.Creator<NotificationContent>() {
		@Override
		public NotificationContent createFromParcel(Parcel source) {
			return (NotificationContent) source.readSerializable();
		}

		@Override
		public NotificationContent[] newArray(int size) {
			return new NotificationContent[size];
		}
	};
}
