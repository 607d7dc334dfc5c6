/*
 * Holds a network name and MAC string pair. The attendance request, settings and current-state
 * models below hold it, and because it is Serializable it is written as part of their serialized
 * graphs.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolWifiDTO implements Parcelable, Serializable {
	public String name;
	public String mac;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	public static final Creator<SchoolWifiDTO> CREATOR = new Creator<SchoolWifiDTO>() {
		@Override
		public SchoolWifiDTO createFromParcel(Parcel source) {
			// Reads back the object that writeToParcel stored through writeSerializable, so
			// writing and reading must use this same pair of calls.
			return (SchoolWifiDTO) source.readSerializable();
		}

		@Override
		public SchoolWifiDTO[] newArray(int size) {
			return new SchoolWifiDTO[size];
		}
	};
}
