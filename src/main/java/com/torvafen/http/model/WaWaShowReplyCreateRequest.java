/*
 * Collects the data for posting a reply (target content id, target user id and reply text). It
 * carries this across Parcels as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowReplyCreateRequest implements Parcelable, Serializable {
    //被回复内容id
    public long replyToId;
    //回复的内容
    public String content;
    //被回复用户id
    public long replyToUserId;

    public static final Creator<WaWaShowReplyCreateRequest> CREATOR = new Creator<WaWaShowReplyCreateRequest>() {
        @Override
        public WaWaShowReplyCreateRequest createFromParcel(Parcel source) {
            // A null content string survives the round trip as null, since Java serialization
            // writes the reference as it is.
            return (WaWaShowReplyCreateRequest) source.readSerializable();
        }

        @Override
        public WaWaShowReplyCreateRequest[] newArray(int size) {
            return new WaWaShowReplyCreateRequest[size];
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
