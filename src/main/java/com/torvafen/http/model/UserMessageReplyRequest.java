/*
 * Holds a reply to a message, the message id and the reply text, and passes it through Parcels by
 * Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserMessageReplyRequest implements Parcelable, Serializable {

    public static final Creator<UserMessageReplyRequest> CREATOR = new Creator() {
        public UserMessageReplyRequest createFromParcel(Parcel source) {
            return (UserMessageReplyRequest) source.readSerializable();
        }

        public UserMessageReplyRequest[] newArray(int size) {
            return new UserMessageReplyRequest[size];
        }
    };

    /**
     * Defaults to 0 if never set; nothing here stops a request with id 0 from being written.
     */
    public long messageId;

    public String content;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
