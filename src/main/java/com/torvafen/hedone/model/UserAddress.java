/*
 * Holds one delivery address of a user, with recipient name, phone, region code and its Chinese
 * region text. It is passed between components as a serialized object through writeToParcel and
 * CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * defautAddr and deleted are boxed Booleans and may be null, as when deleted is absent from list
 * responses, so unboxing them without a null check throws NullPointerException.
 */
public class UserAddress implements Parcelable ,Serializable{

	/**
     * ID
     */
    public long id;

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 详细地址
     */
    public String detailAddr;

    /**
     * 收货人手机号码
     */
    public String cellphoneAddr;

    /**
     * 收货人姓名
     */
    public String nameAddr;

    /**
     * 是否为默认收信地址
     */
    public Boolean defautAddr;

    /**
     * 是否已被删除(列表时不返回,仅直接访问ID接口返回)
     */
    public Boolean deleted;

    /**
     * 乡镇级行政区划代码
     */
    public String adcodeAddr;

    /**
     * 乡镇级行政区划中文名称 (格式：中国 广东省 广州市 天河区 棠下街道)
     */
    public String adcodeAddrChi;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Boxed Booleans that are null survive the round trip as null.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>() {
	    @Override
	    public UserAddress createFromParcel(Parcel source) {
	        return (UserAddress) source.readSerializable();
	    }

	    @Override
	    public UserAddress[] newArray(int size) {
	        return new UserAddress[size];
	    }
	};
}
