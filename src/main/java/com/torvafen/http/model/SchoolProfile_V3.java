/*
 * Holds a school's public profile: name, logo, address, city, phone, website, child count, recruit
 * class id and its description entries. It passes through a Parcel as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolProfile_V3 extends Resource implements Parcelable, Serializable {
    /*
    * 学校全称
    * */
    public String fullName;
    /**
     *Logo路径
     */
    public String logo;

    /**
     * 地址
     */
    public String address;
    /**
     * 市
     */
    public String city;
    /*
    * 联系电话
    * */
    public String telephone;
    /**
     * 官方网站
     */
    public String website;
    /**
     * 在园幼儿数量
     */
    public int childNum;

    /**
     * 招生班级id
     */
    public long recruitClassId;

    /**
     * When writeToParcel runs, each SchoolDescription in this list is serialized inside this
     * object, together with its own picture list.
     */
    public List<SchoolDescription> schoolDescriptions;

    public static final Creator<SchoolProfile_V3> CREATOR = new Creator<SchoolProfile_V3>() {
        @Override
        public SchoolProfile_V3 createFromParcel(Parcel source) {
            // Throws ClassCastException if the next parcel item is not of this class.
            return (SchoolProfile_V3) source.readSerializable();
        }

        @Override
        public SchoolProfile_V3[] newArray(int size) {
            return new SchoolProfile_V3[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
