/*
 * Gathers a login result, meaning children, classes, profile, account, session key, family merge
 * data and an update time, and moves it through Parcels as one serialized graph.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserLoginResult implements Parcelable, Serializable {

    public static final Creator<UserLoginResult> CREATOR = new Creator() {
        public UserLoginResult createFromParcel(Parcel source) {
            return (UserLoginResult) source.readSerializable();
        }

        public UserLoginResult[] newArray(int size) {
            return new UserLoginResult[size];
        }
    };
    public List<ClassChildModel> children;
    public List<SimpleClassModel> classes;
    public UserProfile userProfile;
    public String account;
    /**
     * sessionKey is written into the Parcel along with every other field; nothing here masks or
     * omits it.
     */
    public String sessionKey;
    public FamilyMergeProfile familyMergeProfile;
    public long updateTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
