/*
 * Holds one entry of video play history, where createTime keeps the last play time. It crosses a
 * Parcel by Java serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VedioPlayRecordDTO implements Parcelable ,Serializable{

	/**
     * ID
     */
    public long id;

    /**
     * 返回视频标题
     */
    public String title;

    /**
     * 返回封面key
     */
    public String cover;

    /**
     * 视频时长
     */
    public String duration;

    /**
     * 最后播放时间
     */
    public long createTime;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<VedioPlayRecordDTO> CREATOR = new Parcelable.Creator<VedioPlayRecordDTO>() {
	    @Override
	    public VedioPlayRecordDTO createFromParcel(Parcel source) {
	        // Reads the serialized record back and casts it; the result is a separate copy of the
	        // written record.
	        return (VedioPlayRecordDTO) source.readSerializable();
	    }

	    @Override
	    public VedioPlayRecordDTO[] newArray(int size) {
	        return new VedioPlayRecordDTO[size];
	    }
	};
}
