/*
 * Holds one reply record as public fields and moves it between Android components by
 * Java-serializing the whole object into a Parcel and reading it back. The Parcelable path and the
 * Serializable path rely on the same field set, so adding or removing a field changes both at
 * once.
 */
package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 班级动态的回复
 */
public class ClassMomentReply implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long momentId;
	public long senderId;
	public String senderName;
	public String senderPicture;
	public String senderUserType;
	public long replyId;
	public String replyName;
	public String replyUserType;
	public String replyPiture;
	public int type;
	public String content;
	public String firstPicture;
	public String secondPicture;
	public String thirdPicture;
	public long createTime;
	public long updateTime;
	public boolean deleted;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the entire object in one call, and CREATOR performs the matching read, so the two
		// must stay symmetric.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassMomentReply> CREATOR = new Parcelable.Creator<ClassMomentReply>() {
		@Override
		public ClassMomentReply createFromParcel(Parcel source) {
			return (ClassMomentReply) source.readSerializable();
		}

		@Override
		public ClassMomentReply[] newArray(int size) {
			return new ClassMomentReply[size];
		}
	};
}
