/*
 * Describes one course video, with title, cover key, duration, price and a payStatus code. The
 * object crosses a Parcel as one serialized blob, and CREATOR casts it back.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VedioDTO implements Parcelable ,Serializable{

	/**
     * 返回视频ID
     */
    public long id;

    /**
     * 返回视频标题
     */
    public String title;

    /**
     * 返回视频副标题
     */
    public String subtiTle;

    /**
     * 返回视频描述内容
     */
    public String desp;

    /**
     * 负责发布当前课程视频的学府大师授课老师
     */
    public boolean schooMaster;

    /**
     * 返回封面key
     */
    public String cover;

    /**
     * 视频时长
     */
    public String duration;

    /**
     * 视频的价格
     */
    public int price;

    /**
     * 是否结算 0:未打赏 1:已结算
     */
    public int payStatus;

    /**
     * 创建时间
     */
    public long createTime;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// duration is a String and price an int, and both are copied unchanged; no formatting or
		// conversion happens on the way through the parcel.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<VedioDTO> CREATOR = new Parcelable.Creator<VedioDTO>() {
	    @Override
	    public VedioDTO createFromParcel(Parcel source) {
	        return (VedioDTO) source.readSerializable();
	    }

	    @Override
	    public VedioDTO[] newArray(int size) {
	        return new VedioDTO[size];
	    }
	};
}
