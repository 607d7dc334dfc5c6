/*
 * Carries the show home page data, a list of DiscoverLoopPicture posters and a list of
 * WaWaShowChildPictureDTO entries, sent through a Parcel as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowIndexResponse implements Parcelable ,Serializable{

	/**
     * 晒秀活动海报
     */
    public java.util.List<DiscoverLoopPicture> loopPictures;

    /**
     * 小孩秀秀信息
     */
    public java.util.List<WaWaShowChildPictureDTO> childPictures;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// DiscoverLoopPicture elements are serialized too, so that type must be Serializable for
		// this write to succeed.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowIndexResponse> CREATOR = new Parcelable.Creator<WaWaShowIndexResponse>() {
	    @Override
	    public WaWaShowIndexResponse createFromParcel(Parcel source) {
	        return (WaWaShowIndexResponse) source.readSerializable();
	    }

	    @Override
	    public WaWaShowIndexResponse[] newArray(int size) {
	        return new WaWaShowIndexResponse[size];
	    }
	};

}
