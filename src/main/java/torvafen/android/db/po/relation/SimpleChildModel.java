/*
 * Minimal child record with an id, display name and picture, exposed as public fields and through
 * getters and setters, that parcels itself as one Java-serialized object.
 */
package torvafen.android.db.po.relation;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 孩子简要信息
 */
public class SimpleChildModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until assigned, since no initializer or constructor here sets it.
	 */
	public long id;
	public String displayName;
	public String picture;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole object goes out in one call, so fields added later are carried without
		// changing this method.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<SimpleChildModel> CREATOR = new Parcelable.Creator<SimpleChildModel>() {
		@Override
		public SimpleChildModel createFromParcel(Parcel source) {
			// Casts the deserialized result, so a stream holding another type would throw
			// ClassCastException here.
			return (SimpleChildModel) source.readSerializable();
		}

		@Override
		public SimpleChildModel[] newArray(int size) {
			return new SimpleChildModel[size];
		}
	};
}
