/*
 * Bundles an icon, title, location and a list of item objects, exposed through public fields plus
 * read-only getters, and parcels itself through Java serialization.
 */
package torvafen.android.db.po.discover;

import android.os.Parcel;
import android.os.Parcelable;
import com.torvafen.http.model.DiscoverListFunctionItem;
import java.io.Serializable;
import java.util.List;

/**
 * 发现页的列表功能
 */
public class DiscoverListFunction implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public String icon;
	public String title;
	public String location;
	/**
	 * This list is serialized along with the object, so every element must itself be serializable
	 * or writeToParcel throws.
	 */
	public List<DiscoverListFunctionItem> functionItems;

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getLocation() {
		return location;
	}

	public List<DiscoverListFunctionItem> getFunctionItems() {
		return functionItems;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<DiscoverListFunction> CREATOR = new Parcelable.Creator<DiscoverListFunction>() {
		@Override
		public DiscoverListFunction createFromParcel(Parcel source) {
			// Returns a new instance rebuilt from the stream, not the object that was written.
			return (DiscoverListFunction) source.readSerializable();
		}

		@Override
		public DiscoverListFunction[] newArray(int size) {
			return new DiscoverListFunction[size];
		}
	};
}
