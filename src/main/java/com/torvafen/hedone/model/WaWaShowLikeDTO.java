/*
 * Describes a liked child with its owner's id and name, counts of posts and likes, and whether the
 * viewer follows it. It crosses a Parcel as a serialized object rebuilt by CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowLikeDTO implements Parcelable ,Serializable{

	/**
     * 用户ID
     */
    public long userId;

    /**
     * 用户名称
     */
    public String userName;

    /**
     * 小孩头像
     */
    public String pictrue;

    /**
     * 宝贝ID
     */
    public long id;

    /**
     * 发帖数
     */
    public int topicCount;

    /**
     * 点赞数
     */
    public int recordCount;

    /**
     * 是否关注此宝贝
     */
    public boolean attention;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serialization copies all seven fields, including both counts and the attention flag, in
		// one call.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowLikeDTO> CREATOR = new Parcelable.Creator<WaWaShowLikeDTO>() {
	    @Override
	    public WaWaShowLikeDTO createFromParcel(Parcel source) {
	        return (WaWaShowLikeDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowLikeDTO[] newArray(int size) {
	        return new WaWaShowLikeDTO[size];
	    }
	};
}
