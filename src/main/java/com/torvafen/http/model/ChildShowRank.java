/*
 * Holds one child's entry in a ranking, with name, pictures, birthday and two totals, and parcels
 * itself as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildShowRank implements Parcelable, Serializable {
	/** Child's ID */
	public long childId;
	/** Child's name */
	public String childName;
	/** Child's Portrait */
	public String childPicture;
	/** 周排行榜 */
	public int sevenDayTotal;
	/** child Recored picture */
	public String childRecrodPicture;
	
	/** 月排行榜 */
	public int total;
	/** 宝宝生日*/
	public long childBirthday;
	

	public static final Parcelable.Creator<ChildShowRank> CREATOR = new Parcelable.Creator<ChildShowRank>() {
		@Override
		public ChildShowRank createFromParcel(Parcel source) {
			return (ChildShowRank) source.readSerializable();
		}

		@Override
		public ChildShowRank[] newArray(int size) {
			return new ChildShowRank[size];
		}
	};
							   
	@Override
	public int describeContents() {
		// Zero signals no special objects such as file descriptors in the parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// sevenDayTotal and total are independent ints; nothing here requires one to be at least
		// the other.
		dest.writeSerializable(this); 
	}
}
