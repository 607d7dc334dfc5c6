/*
 * Collects the fields of a school registration: name, address, contact, platform, phone, device
 * serial and token, verification and referral codes, extra info, city and child count. They are
 * parcelled together as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolRegister implements Parcelable, Serializable {

    public String fullName;
    public String address;
    public String contact;
    public String platform;
    public String cellphone;
    public String deviceSn;
    public String deviceToken;
    public String verificationCode;
    public String referralCode;
    public String moreinfo;
    public String city;
    public int childNum;

    public static final Parcelable.Creator<SchoolRegister> CREATOR = new Parcelable.Creator<SchoolRegister>() {
        @Override
        public SchoolRegister createFromParcel(Parcel source) {
            return (SchoolRegister) source.readSerializable();
        }

        @Override
        public SchoolRegister[] newArray(int size) {
            return new SchoolRegister[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every string field goes into the parcel unchanged, including verificationCode and
        // deviceToken. Fields left null stay null after reading.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
