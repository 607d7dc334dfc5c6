/*
 * Holds a pushed notification's type, content and additional text as three strings. Unlike the
 * table classes around it, it is not an ORMLite table, and it crosses a Parcel only by serializing
 * itself whole.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 推送来的通知
 */
public class NotificationRest implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String content;
	private String additional;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	/**
	 * Android looks this field up by the exact name CREATOR when unparceling. createFromParcel
	 * casts what it reads, so the parcel at that position must hold a NotificationRest.
	 */
	public static final Parcelable.Creator<NotificationRest> CREATOR = new Parcelable.Creator<NotificationRest>() {
		@Override
		public NotificationRest createFromParcel(Parcel source) {
			return (NotificationRest) source.readSerializable();
		}

		@Override
		public NotificationRest[] newArray(int size) {
			return new NotificationRest[size];
		}
	};
}
