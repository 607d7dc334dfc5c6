/*
 * Carries four string fields for one grid entry and passes itself through a Parcel as a single
 * Java-serialized blob, which CREATOR casts back to this type.
 */
package torvafen.android.db.po.discover;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 发现页的格子功能
 */
public class DiscoverGridFunction implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String icon;
	public String title;
	public String location;
	public String tags;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// An unset string field is written as null and comes back as null.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<DiscoverGridFunction> CREATOR = new Parcelable.Creator<DiscoverGridFunction>() {
		@Override
		public DiscoverGridFunction createFromParcel(Parcel source) {
			return (DiscoverGridFunction) source.readSerializable();
		}

		@Override
		public DiscoverGridFunction[] newArray(int size) {
			return new DiscoverGridFunction[size];
		}
	};
}
