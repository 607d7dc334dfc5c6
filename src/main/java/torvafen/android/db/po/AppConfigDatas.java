/*
 * Holds the result of the app config request: the permission list, the school activities and the
 * user's attention totals, each with a time value beside it. It passes between Android components
 * by writing itself into a Parcel as one serialized object, and CREATOR reads it back the same
 * way.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;
import torvafen.android.db.table.AppPermission;
import torvafen.android.db.table.SchoolActivity;
import torvafen.android.db.table.UserAttentionData;

/**
 * v4/app/config 的结果
 */
public class AppConfigDatas implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public List<AppPermission> appPermissions;
	public long permissionTime;
	public List<SchoolActivity> schoolActivities;
	public long schoolActivityTime;
	public UserAttentionData userDataSum;
	public long attentionSyncTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serialization covers every field, so each list element type must also be Serializable or
		// the write fails.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<AppConfigDatas> CREATOR = new Parcelable.Creator<AppConfigDatas>() {
		@Override
		public AppConfigDatas createFromParcel(Parcel source) {
			return (AppConfigDatas) source.readSerializable();
		}

		@Override
		public AppConfigDatas[] newArray(int size) {
			return new AppConfigDatas[size];
		}
	};
}
