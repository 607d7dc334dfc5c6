/*
 * Holds one reply the user wrote: its text and creation time, plus the kind of item replied to and
 * that item's id, title and picture. It is parcelled as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 我的回复
 */
public class UserReply implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String content;
	public String type;
	public String picture;
	public String dataTitle;
	/**
	 * Id of the item replied to, read according to type.
	 */
	public long dataId;
	public long createTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserReply> CREATOR = new Parcelable.Creator<UserReply>() {
		@Override
		public UserReply createFromParcel(Parcel source) {
			return (UserReply) source.readSerializable();
		}

		@Override
		public UserReply[] newArray(int size) {
			return new UserReply[size];
		}
	};
}
