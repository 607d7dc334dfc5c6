/*
 * Describes one class post, such as an album, notice or menu entry. It holds the class, child and
 * sender, the title, text and cover, the pictures and replies with their counts, and the timing
 * and deletion state. It goes into a Parcel as one serialized object, so the picture and reply
 * lists travel with it.
 */
package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import torvafen.android.db.po.ClassMomentPicture;

/**
 * 班级动态 (相册, 公告, 食谱, ...)
 */
public class ClassMoment implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long classId;
	public long childId;
	public long senderId;
	public String senderName;
	public String senderPicture;
	public String title;
	public String content;
	public String cover;
	public String type;
	/**
	 * Boxed, so null can mean no album type, unlike the int counts, which default to 0.
	 */
	public Integer albumType;
	public List<ClassMomentPicture> momentPictures;
	public int pictureCount;
	public int replyCount;
	public int likeCount;
	public List<ClassMomentReply> momentReplys;
	public long weekTime;
	public long createTime;
	public long updateTime;
	public boolean deleted;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ClassMomentPicture and ClassMomentReply must be Serializable, or writing a post that has
		// pictures or replies fails.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassMoment> CREATOR = new Parcelable.Creator<ClassMoment>() {
		@Override
		public ClassMoment createFromParcel(Parcel source) {
			return (ClassMoment) source.readSerializable();
		}

		@Override
		public ClassMoment[] newArray(int size) {
			return new ClassMoment[size];
		}
	};
}
