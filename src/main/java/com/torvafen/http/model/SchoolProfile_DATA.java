/*
 * Holds a school's detail record: names, status, contact, city, address, phone numbers, website,
 * start page and a notice. It also has two untyped maps for description and pictures. The object
 * is parcelled as one serialized item.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class SchoolProfile_DATA extends Resource implements Parcelable, Serializable {
    /*
    * 学校全称
    * */
    public String fullName;
    public String shortName;
    public int status;
    /*
    * 联系人
    * */
    public String contact;
    /*
    * 市
    * */
    public String city;

    public Map desc;

    public String address;
    public Map pictures;
    public String telephone;
    public String cellphone;
    public String website;
    public String startPage;
    public SchoolNotice notice;

    public static final Creator<SchoolProfile_DATA> CREATOR = new Creator<SchoolProfile_DATA>() {
        @Override
        public SchoolProfile_DATA createFromParcel(Parcel source) {
            return (SchoolProfile_DATA) source.readSerializable();
        }

        @Override
        public SchoolProfile_DATA[] newArray(int size) {
            return new SchoolProfile_DATA[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two maps and the nested SchoolNotice are serialized together with this object. Every
        // key and value placed in desc or pictures must be Serializable, or writing throws
        // NotSerializableException.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
