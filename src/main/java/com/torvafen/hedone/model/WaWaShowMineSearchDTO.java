/*
 * Holds a show post hit in search results with id, content, picture and creation time, used by
 * WaWaShowSearchResponse for both others' and own posts. It moves through a Parcel by Java
 * serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowMineSearchDTO implements Parcelable ,Serializable{

	/**
     * 帖子ID
     */
    public long id;

    /**
     * 内容
     */
    public String content;

    /**
     * 图片
     */
    public String picture;

    /**
     * 创建时间
     */
    public long create_time;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowMineSearchDTO> CREATOR = new Parcelable.Creator<WaWaShowMineSearchDTO>() {
	    @Override
	    public WaWaShowMineSearchDTO createFromParcel(Parcel source) {
	        // Returns a new object read from the parcel; changing it leaves the written one
	        // untouched.
	        return (WaWaShowMineSearchDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowMineSearchDTO[] newArray(int size) {
	        return new WaWaShowMineSearchDTO[size];
	    }
	};
}
