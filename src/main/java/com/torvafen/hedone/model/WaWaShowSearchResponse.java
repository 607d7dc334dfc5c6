/*
 * Groups five search result lists, others' and own show posts, topic posts, users and children,
 * into one object that crosses a Parcel by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowSearchResponse implements Parcelable ,Serializable{

	/**
     * 精彩秀秀
     */
    public java.util.List<WaWaShowMineSearchDTO> otherSearch;

    /**
     * 我的秀秀
     */
    public java.util.List<WaWaShowMineSearchDTO> mineSearch;

    /**
     * 精彩帖子
     */
    public java.util.List<TopicPostSearchDTO> postSearch;

    /**
     * 精彩用户
     */
    public java.util.List<WaWaShowUserSearchDTO> userSearch;

    /**
     * 精彩宝贝
     */
    public java.util.List<WaWaShowChildSearchDTO> childSearch;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All five lists and their elements are written in one blob, so a large result set makes a
		// correspondingly large parcel; null lists come back null.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowSearchResponse> CREATOR = new Parcelable.Creator<WaWaShowSearchResponse>() {
	    @Override
	    public WaWaShowSearchResponse createFromParcel(Parcel source) {
	        return (WaWaShowSearchResponse) source.readSerializable();
	    }

	    @Override
	    public WaWaShowSearchResponse[] newArray(int size) {
	        return new WaWaShowSearchResponse[size];
	    }
	};
}
