/*
 * Carries a request to change the account's phone number. It holds the current password for
 * verification, the new phone number, a verification code and an int user type. It is parcelled by
 * Java-serializing the whole object, and CREATOR restores it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChangeAccountRequest implements Parcelable, Serializable {

    /**
     * 密码，验证登陆
     */
    public String password;

    /**
     * 新的手机号码
     */
    public String newCellphone;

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
        // All four fields, the password included, are written into the parcel as part of the
        // serialized object.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ChangeAccountRequest> CREATOR = new Parcelable.Creator<ChangeAccountRequest>() {
        @Override
        public ChangeAccountRequest createFromParcel(Parcel source) {
            return (ChangeAccountRequest) source.readSerializable();
        }

        @Override
        public ChangeAccountRequest[] newArray(int size) {
            return new ChangeAccountRequest[size];
        }
    };
}
