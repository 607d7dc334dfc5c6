/*
 * Requests a page of the show stream, holding an offset and a direction flag, and is passed
 * through a Parcel as a serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 我的瓦瓦秀返回
 * @param offsets  偏移量
 * @param dataDirection 数据方向
 *
 * */
public class WWShowStreamRequest implements Parcelable ,Serializable{

	/**
     * 偏移量Id、时间
     */
    public ContentOffset offsets;

    /**
     * 数据方向 (0:向上取值量;1:向下取值量 ]
     */
    public int dataDirection;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// offsets is serialized along with the request, so ContentOffset must be Serializable or
		// this write throws.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WWShowStreamRequest> CREATOR = new Parcelable.Creator<WWShowStreamRequest>() {
	    @Override
	    public WWShowStreamRequest createFromParcel(Parcel source) {
	        return (WWShowStreamRequest) source.readSerializable();
	    }

	    @Override
	    public WWShowStreamRequest[] newArray(int size) {
	        return new WWShowStreamRequest[size];
	    }
	};
}
