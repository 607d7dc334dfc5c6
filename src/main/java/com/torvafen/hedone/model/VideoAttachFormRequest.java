/*
 * Extends AttachFormRequest with cover image bytes for a video upload form and crosses a Parcel by
 * serializing itself.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoAttachFormRequest extends AttachFormRequest implements Parcelable ,Serializable{

	/**
     * 封面字节流
     */
    public byte[] cover;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The cover array is written in full, and fields inherited from AttachFormRequest are
		// included only if that class is itself Serializable.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<VideoAttachFormRequest> CREATOR = new Parcelable.Creator<VideoAttachFormRequest>() {
	    @Override
	    public VideoAttachFormRequest createFromParcel(Parcel source) {
	        return (VideoAttachFormRequest) source.readSerializable();
	    }

	    @Override
	    public VideoAttachFormRequest[] newArray(int size) {
	        return new VideoAttachFormRequest[size];
	    }
	};

}
