/*
 * Adds a channel id to ChildRecordTopicModel. Because the parent is serializable, the topic name,
 * count and image fields travel in the same stream as channelId.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordChannelTopicModel extends ChildRecordTopicModel implements Parcelable, Serializable {

    /**
     * 专栏id
     */
    public long channelId;

    /**
     * Declares its own CREATOR, hiding the parent's, so a lookup on this class yields a creator
     * whose results are typed as this subclass.
     */
    public static final Parcelable.Creator<ChildRecordChannelTopicModel> CREATOR =
            new Parcelable.Creator<ChildRecordChannelTopicModel>() {

                @Override
                public ChildRecordChannelTopicModel createFromParcel(Parcel source) {
                    return (ChildRecordChannelTopicModel) source.readSerializable();
                }

                @Override
                public ChildRecordChannelTopicModel[] newArray(int size) {
                    return new ChildRecordChannelTopicModel[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
