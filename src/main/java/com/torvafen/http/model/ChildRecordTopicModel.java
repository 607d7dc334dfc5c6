/*
 * Describes a topic with a name, a share count and six image slots, and parcels itself whole.
 * ChildRecordChannelTopicModel extends it and inherits these fields.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordTopicModel implements Parcelable, Serializable {

    /**
     * 话题分享数量
     */
    public int topicImagesCount;

    /**
     * 话题名称
     */
    public String topicName;

    /**
     * 话题头像1
     */
    public String topicImage1;

    /**
     * 话题头像2
     */
    public String topicImage2;

    /**
     * 话题头像3
     */
    public String topicImage3;

    /**
     * 话题头像4
     */
    public String topicImage4;

    /**
     * 话题头像5
     */
    public String topicImage5;

    /**
     * 话题头像6
     */
    public String topicImage6;

    /**
     * writeToParcel serializes the runtime class. Reading a subclass instance with this creator
     * therefore still yields the subclass object, only typed as this class.
     */
    public static final Parcelable.Creator<ChildRecordTopicModel> CREATOR =
            new Parcelable.Creator<ChildRecordTopicModel>() {

                @Override
                public ChildRecordTopicModel createFromParcel(Parcel source) {
                    return (ChildRecordTopicModel) source.readSerializable();
                }

                @Override
                public ChildRecordTopicModel[] newArray(int size) {
                    return new ChildRecordTopicModel[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // topicImagesCount does not depend on how many of topicImage1 to topicImage6 are set. A
        // count of 10 with three images is stored as it is.
        dest.writeSerializable(this);
    }
}
