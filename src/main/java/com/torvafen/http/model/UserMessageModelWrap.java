/*
 * Wraps a batch of UserMessageModel entries with a sync time so both pass through a Parcel as one
 * serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserMessageModelWrap implements Parcelable, Serializable {

    public static final Creator<UserMessageModelWrap> CREATOR = new Creator() {
        public UserMessageModelWrap createFromParcel(Parcel source) {
            return (UserMessageModelWrap) source.readSerializable();
        }

        public UserMessageModelWrap[] newArray(int size) {
            return new UserMessageModelWrap[size];
        }
    };

    /** 行为消息 */
    public List<UserMessageModel> userMessages;

    /** 同步时间 */
    public long syncTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // UserMessageModel is Serializable, so each element serializes along; a null list
        // round-trips as null and an empty one as empty.
        dest.writeSerializable(this);
    }
}
