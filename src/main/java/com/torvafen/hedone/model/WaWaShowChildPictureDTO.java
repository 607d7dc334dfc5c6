/*
 * Holds one child with nickname, avatar, birthday timestamp and a list of show picture strings, as
 * listed by WaWaShowIndexResponse. It crosses a Parcel by serializing the whole object, list
 * included.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowChildPictureDTO implements Parcelable ,Serializable{

	/**
     * 小孩ID
     */
    public long childId;

    /**
     * 小孩昵称
     */
    public String childName;

    /**
     * 小孩头像
     */
    public String childPicture;

    /**
     * 小孩生日，时间戳
     */
    public long childBirthday;

    /**
     * 小孩秀秀图片
     */
    public java.util.List<String> pictures;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The pictures list is written with its strings in order; an empty list stays empty and a
		// null list stays null after reading.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowChildPictureDTO> CREATOR = new Parcelable.Creator<WaWaShowChildPictureDTO>() {
	    @Override
	    public WaWaShowChildPictureDTO createFromParcel(Parcel source) {
	        return (WaWaShowChildPictureDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowChildPictureDTO[] newArray(int size) {
	        return new WaWaShowChildPictureDTO[size];
	    }
	};
}
