/*
 * Bundles an app configuration snapshot: permission and school-activity lists with their
 * timestamps, a label, an AppConfig, user totals and chat notification settings. It is parcelled
 * as one Java-serialized object. Every nested object and list element must therefore also be
 * Serializable, or writing fails.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AppConfigProfile implements Parcelable, Serializable{
    public List<AppPermission> appPermissions;
    public List<SchoolActivity> schoolActivities;
    public long permissionTime;
    public long schoolActivityTime;
    public long attentionSyncTime;
    public String label;
    public AppConfig appConfig;
    public UserDataSum userDataSum;
    public UserConfigWrap chatNotifConfig;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Serializes the whole object graph in one call; a null list or nested object is written
        // as null and comes back null.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<AppConfigProfile> CREATOR = new Parcelable.Creator<AppConfigProfile>() {
        @Override
        public AppConfigProfile createFromParcel(Parcel source) {
            return (AppConfigProfile) source.readSerializable();
        }

        @Override
        public AppConfigProfile[] newArray(int size) {
            return new AppConfigProfile[size];
        }
    };
}
