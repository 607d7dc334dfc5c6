/*
 * Summarizes one child's growth records: the child's id, name and picture, plus a list of record
 * pictures. The whole object is parcelled by serialization.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import torvafen.android.db.table.ChildRecordPicture;

/**
 * 一个孩子的成长记录汇总
 */
public class RecordSum implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long childId;
	public String childName;
	public String childPic;
	/**
	 * Holds db.table ChildRecordPicture items, not the http model type that ChildRecordWrap uses.
	 */
	public List<ChildRecordPicture> childRecords;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each list item must also be Serializable for this write to succeed.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<RecordSum> CREATOR = new Parcelable.Creator<RecordSum>() {
		@Override
		public RecordSum createFromParcel(Parcel source) {
			return (RecordSum) source.readSerializable();
		}

		@Override
		public RecordSum[] newArray(int size) {
			return new RecordSum[size];
		}
	};
}
