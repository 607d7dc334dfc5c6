/*
 * Describes one item the user has saved: the item's kind, its id, picture and text, and its
 * author's name and picture. It is parcelled as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 用户收藏
 */
public class UserFavourite implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long userId;
	public UserFavouriteType type;
	public String picture;
	/**
	 * Id of the saved item itself, read according to type.
	 */
	public long favouriteId;
	public String favouriteUserName;
	public String favouriteUserPicture;
	public String content;
	public String typeName;

	public enum UserFavouriteType {
		/**
		 * The three kinds of item that can be saved: topic posts, growth records and teacher news.
		 */
		TOPIC_POST, CHILD_RECORD, TEACHER_NEWS
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserFavourite> CREATOR = new Parcelable.Creator<UserFavourite>() {
		@Override
		public UserFavourite createFromParcel(Parcel source) {
			return (UserFavourite) source.readSerializable();
		}

		@Override
		public UserFavourite[] newArray(int size) {
			return new UserFavourite[size];
		}
	};
}
