/*
 * Holds a referral bonus activity's title and content as public fields, and passes itself between
 * Android components by Java-serializing the whole object into a Parcel, which the CREATOR reads
 * back and casts.
 */
package torvafen.android.db.po.userbonus;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 推荐奖励活动
 */
public class BonusActivity implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String activityTitle;
	public String activityContent;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<BonusActivity> CREATOR = new Parcelable.Creator<BonusActivity>() {
		@Override
		public BonusActivity createFromParcel(Parcel source) {
			return (BonusActivity) source.readSerializable();
		}

		@Override
		public BonusActivity[] newArray(int size) {
			return new BonusActivity[size];
		}
	};
}
