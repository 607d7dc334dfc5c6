/*
 * Login result carrying a UserProfile, session key, account, device id, two invite ids, an invite
 * message and a hasChild flag; the whole graph, UserProfile included, is serialized into a Parcel
 * in one call.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p/>
 * 这个类的作用: 登录处理完成之后的结果提交类
 */
public class LoginResponse implements Parcelable, Serializable {
    public long userInviteId;
    public UserProfile userProfile;
    public String sessionKey;
    public String account;
    public long deviceId;
    /**
     * 邀请合作关系提示
     */
    public String inviteMessage;
    /**
     * 是否存在孩子
     */
    public boolean hasChild;
    public long teacherInviteId;

    public static final Creator<LoginResponse> CREATOR = new Creator(){
        // Returns a rebuilt copy whose userProfile is also a new deserialized object, not the
        // sender's instance.
        @Override public final Object createFromParcel(Parcel source){return (LoginResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new LoginResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
