/*
 * Describes a family merge: the requesting user's id, name, phone and picture, the child involved,
 * the outcome and a sync time. It is parcelled as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 家庭合并的请求与结果
 */
public class FamilyMergeProfile implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	/**
	 * Outcome of the merge; a boolean has no empty state, so an object whose outcome was never set
	 * reads as false.
	 */
	public boolean results;
	public long userId;
	public String userName;
	public String userPhone;
	public String userPicture;
	public String childName;
	public String childPicture;
	public long syncTime;

	/**
	 * Content of a FAMILY_MERGE_RESULT notification when the merge was accepted.
	 */
	public static final String MERGE_AGREE = "true";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All fields, including the phone number, are carried in the serialized form.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<FamilyMergeProfile> CREATOR = new Parcelable.Creator<FamilyMergeProfile>() {
		@Override
		public FamilyMergeProfile createFromParcel(Parcel source) {
			return (FamilyMergeProfile) source.readSerializable();
		}

		@Override
		public FamilyMergeProfile[] newArray(int size) {
			return new FamilyMergeProfile[size];
		}
	};
}
