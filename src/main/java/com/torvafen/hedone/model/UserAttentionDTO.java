/*
 * Describes one followed user, with name, avatar, description and fan count, for a follow list. It
 * moves through a Parcel by serializing the whole object and reading it back through CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 返回类型
 * */
public class UserAttentionDTO implements Parcelable ,Serializable{

	/**
     * 被关注用户ID
     */
    public long attentionUserId;

    /**
     * 被关注用户姓名
     */
    public String attentionUserName;

    /**
     * 被关注用户头像
     */
    public String attentionUserPicture;

    /**
     * 被关注用户说明 (老师返回简介、家长返回宝贝信息)
     */
    public String desc;

    /**
     * 被关注用户粉丝数
     */
    public int fansCount;

    /**
     * Boxed, so it holds true, false or null; code that reads it as a boolean must handle null
     * first.
     */
    public Boolean latest;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserAttentionDTO> CREATOR = new Parcelable.Creator<UserAttentionDTO>() {
	    @Override
	    public UserAttentionDTO createFromParcel(Parcel source) {
	        return (UserAttentionDTO) source.readSerializable();
	    }

	    @Override
	    public UserAttentionDTO[] newArray(int size) {
	        return new UserAttentionDTO[size];
	    }
	};
}
