/*
 * Carries a password change request: the account, the old password for verification, the new
 * password, a verification code and an int user type. It moves through a Parcel as one
 * Java-serialized object that CREATOR reads back and casts.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChangePasswordRequest implements Parcelable, Serializable {

    public String account;
    /**
     * 老密码，验证登陆
     */
    public String password;
    /**
     * 新密码
     */
    public String newPassword;
    /**
     * 登陆验证码
     */
    public String verificationCode;
    public int userType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Both old and new passwords travel inside the serialized object along with the other
        // fields.
        dest.writeSerializable(this);
    }
    public static final Parcelable.Creator<ChangePasswordRequest> CREATOR = new Parcelable.Creator<ChangePasswordRequest>() {
        @Override
        public ChangePasswordRequest createFromParcel(Parcel source) {
            return (ChangePasswordRequest) source.readSerializable();
        }

        @Override
        public ChangePasswordRequest[] newArray(int size) {
            return new ChangePasswordRequest[size];
        }
    };
}
