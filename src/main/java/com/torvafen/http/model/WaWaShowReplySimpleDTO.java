/*
 * Holds one nested reply: sender id and name, text, its own id, and the id and name of the reply
 * and user it answers. It moves through Parcels by Java serialization of the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowReplySimpleDTO implements Parcelable, Serializable {
    //发送人id
    public long senderId;
    //发送人名字
    public String senderName;
    //回复内容
    public String content;
    //回复id
    public long id;
    //被回复id
    public long replyToId;
    //被回复用户id
    public long replyToUserId;
    //被回复用户名字
    public String replyToUserName;

    public static final Creator<WaWaShowReplySimpleDTO> CREATOR = new Creator<WaWaShowReplySimpleDTO>() {
        @Override
        public WaWaShowReplySimpleDTO createFromParcel(Parcel source) {
            return (WaWaShowReplySimpleDTO) source.readSerializable();
        }

        @Override
        public WaWaShowReplySimpleDTO[] newArray(int size) {
            return new WaWaShowReplySimpleDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only serialized bytes go into the Parcel, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
