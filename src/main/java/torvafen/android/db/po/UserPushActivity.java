package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 服务器推送的活动
 */
public class UserPushActivity implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long activityId;
	public PushType type;
	public String picture;
	public String data;
	public long updateTime;

	/**
	 * What the activity opens: a topic post (data is its id) or a web page (data is the url).
	 */
	public enum PushType {
		POST, WEB
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserPushActivity> CREATOR = new Parcelable.Creator<UserPushActivity>() {
		@Override
		public UserPushActivity createFromParcel(Parcel source) {
			return (UserPushActivity) source.readSerializable();
		}

		@Override
		public UserPushActivity[] newArray(int size) {
			return new UserPushActivity[size];
		}
	};
}
