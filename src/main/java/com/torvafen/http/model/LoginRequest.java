/*
 * Login payload of account, password, platform, device serial and token, login type, unique key
 * and extra info; Parcelable is met by writing the object through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p/>
 * 这个类的作用: 登录传输内容的包装类
 */
public class LoginRequest implements Parcelable, Serializable {
    public String account;
    public String password;
    public String platform;
    public String deviceSn;
    public String deviceToken;

    public int loginType;
    public String uniqueKey;
    public String moreinfo;

    public static final Creator<LoginRequest> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (LoginRequest) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new LoginRequest[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * All eight fields, the password included, are written in one serialized object.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
