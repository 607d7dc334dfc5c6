/*
 * Extends Resource with a user's account and bank details, balance and referral code, and passes
 * them through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfo extends Resource implements Parcelable, Serializable {

    public static final Creator<UserInfo> CREATOR = new Creator() {
        public UserInfo createFromParcel(Parcel source) {
            return (UserInfo) source.readSerializable();
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /** 用户id */
    public long userId;

    /** 银行卡号 */
    public String bankCard;

    /** 真实姓名 */
    public String reallyName;

    /** 开户银行 */
    public String bankName;

    /** 秘钥 */
    public String verificationCode;

    /** 当前账户余额 */
    public int bonus;

    /** 推荐码 */
    public String recommendCode ;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // All fields, including bankCard, reallyName and verificationCode, are written into the
        // Parcel as part of the serialized object.
        dest.writeSerializable(this);
    }
}
