/*
 * Holds a reply to a growth record in the form it is sent. It keeps only ids, the text and the
 * time, without the names and pictures a displayed comment carries, and it is parcelled as one
 * serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 成长记录的回复 (发送)
 */
public class ChildRecordReply implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long childRecordId;
	public long userId;
	public String content;
	/**
	 * Id of the user being answered.
	 */
	public long replyUserId;
	public long createTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildRecordReply> CREATOR = new Parcelable.Creator<ChildRecordReply>() {
		@Override
		public ChildRecordReply createFromParcel(Parcel source) {
			return (ChildRecordReply) source.readSerializable();
		}

		@Override
		public ChildRecordReply[] newArray(int size) {
			return new ChildRecordReply[size];
		}
	};
}
