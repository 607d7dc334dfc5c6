/*
 * Extends the paging request with a topic group id and a group type. Because the whole object is
 * serialized, the inherited offsets and dataDirection travel in the parcel too.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GroupStreamRequest extends PageRequest implements Parcelable, Serializable {
    /***
     * 话题数据
     */
    public long topicGroupId;

    /***
     * 话题类型
     */
    public int groupType;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Shadows PageRequest.CREATOR, and either cast works, since readSerializable restores the
     * runtime class that was written.
     */
    public static final Creator<GroupStreamRequest> CREATOR = new Creator() {
        @Override
        public GroupStreamRequest createFromParcel(Parcel source) {
            return (GroupStreamRequest) source.readSerializable();
        }

        @Override
        public GroupStreamRequest[] newArray(int size) {
            return new GroupStreamRequest[size];
        }
    };
}
