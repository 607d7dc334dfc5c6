/*
 * Bundles the fields for updating one child record, meaning id, creator, name, birthday, gender
 * and interests, and moves them across Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateChildRequest implements Parcelable, Serializable {

    public static final Creator<UpdateChildRequest> CREATOR = new Creator() {
        public UpdateChildRequest createFromParcel(Parcel source) {
            return (UpdateChildRequest) source.readSerializable();
        }

        public UpdateChildRequest[] newArray(int size) {
            return new UpdateChildRequest[size];
        }
    };

    /** 孩子ID */
    public long id;

    public String createBy;

    /** 孩子名称 */
    public String displayName;

    /** 孩子生日 */
    public long birthday;

    /** 0:未知，1:男， 2:女 */
    public int gender;

    /** 兴趣 */
    public String interesting;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // gender is an int code with no range check here, so a value such as 7 is written and read
        // back unchanged.
        dest.writeSerializable(this);
    }
}
