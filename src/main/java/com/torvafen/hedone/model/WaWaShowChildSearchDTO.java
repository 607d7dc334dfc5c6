/*
 * Holds a child hit in search results, with id, name and picture, grouped by
 * WaWaShowSearchResponse and moved through a Parcel by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowChildSearchDTO implements Parcelable ,Serializable{

	/**
     * 小孩ID
     */
    public long id;

    /**
     * 小孩姓名
     */
    public String name;

    /**
     * 小孩头像
     */
    public String picture;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowChildSearchDTO> CREATOR = new Parcelable.Creator<WaWaShowChildSearchDTO>() {
	    @Override
	    public WaWaShowChildSearchDTO createFromParcel(Parcel source) {
	        return (WaWaShowChildSearchDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowChildSearchDTO[] newArray(int size) {
	        // Allocates an array of the requested size whose slots stay null until a caller fills
	        // them.
	        return new WaWaShowChildSearchDTO[size];
	    }
	};
}
