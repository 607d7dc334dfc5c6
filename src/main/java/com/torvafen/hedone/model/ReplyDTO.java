/*
 * Describes one reply: content, a dataId, its own id and type, sender and replied-user ids, names,
 * icons and int types, and an updateTime. It is parceled by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReplyDTO implements Parcelable, Serializable {
    public String content;
    public long dataId;
    public long id;
    public String repliedUserIcon;
    public long repliedUserId;
    public String repliedUserName;
    /**
     * senderType and repliedUserType are plain ints copied as they are; this class defines no
     * mapping for their values.
     */
    public int repliedUserType;
    public String senderIcon;
    public long senderId;
    public String senderName;
    public int senderType;
    public int type;
    public long updateTime;

    public static final Parcelable.Creator<ReplyDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new ReplyDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (ReplyDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
