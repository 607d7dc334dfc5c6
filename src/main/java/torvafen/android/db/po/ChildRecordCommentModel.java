/*
 * Holds one comment on a growth record: the commenting user and, when the comment answers someone,
 * the user being replied to, with the text and creation time. The whole object is parcelled
 * through Java serialization.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 成长记录的评论
 */
public class ChildRecordCommentModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long childRecordId;
	public long userId;
	public String userName;
	public String userPicture;
	/**
	 * Id of the user this comment answers, with that user's name and picture in the next two
	 * fields.
	 */
	public long replyUserId;
	public String replyUserName;
	public String replyUserPicture;
	public String content;
	public long createTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildRecordCommentModel> CREATOR = new Parcelable.Creator<ChildRecordCommentModel>() {
		@Override
		public ChildRecordCommentModel createFromParcel(Parcel source) {
			return (ChildRecordCommentModel) source.readSerializable();
		}

		@Override
		public ChildRecordCommentModel[] newArray(int size) {
			return new ChildRecordCommentModel[size];
		}
	};
}
