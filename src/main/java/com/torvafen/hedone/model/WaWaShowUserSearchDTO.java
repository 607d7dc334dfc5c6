/*
 * Holds a user hit in search results with id, name and picture, grouped by TopicSearchResponse and
 * WaWaShowSearchResponse and moved through a Parcel by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowUserSearchDTO implements Parcelable ,Serializable{

	/**
     * 用户ID
     */
    public long id;

    /**
     * 用户名称
     */
    public String name;

    /**
     * 头像
     */
    public String picture;


	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors, so the CONTENTS_FILE_DESCRIPTOR
		// flag is not set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowUserSearchDTO> CREATOR = new Parcelable.Creator<WaWaShowUserSearchDTO>() {
	    @Override
	    public WaWaShowUserSearchDTO createFromParcel(Parcel source) {
	        return (WaWaShowUserSearchDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowUserSearchDTO[] newArray(int size) {
	        return new WaWaShowUserSearchDTO[size];
	    }
	};
}
