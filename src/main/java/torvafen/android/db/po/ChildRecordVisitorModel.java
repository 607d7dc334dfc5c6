/*
 * Holds one visit to a growth record: the visiting user, the record's content and picture, a
 * message and a numeric type, with creation and update times. The whole object is written to and
 * read from a Parcel through Java serialization.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 成长记录的访客
 */
public class ChildRecordVisitorModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long childRecordId;
	public long userId;
	public String userName;
	public String userPicture;
	public String childRecordContent;
	public String childRecordPicture;
	public String message;
	public int type;
	public long createTime;
	public long updateTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ChildRecordVisitorModel> CREATOR = new Parcelable.Creator<ChildRecordVisitorModel>() {
		@Override
		public ChildRecordVisitorModel createFromParcel(Parcel source) {
			// Returns the same object type that writeToParcel serialized; a Parcel holding any
			// other serialized class fails the cast.
			return (ChildRecordVisitorModel) source.readSerializable();
		}

		@Override
		public ChildRecordVisitorModel[] newArray(int size) {
			return new ChildRecordVisitorModel[size];
		}
	};
}
