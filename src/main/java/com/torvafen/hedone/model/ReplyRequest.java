/*
 * Carries reply content with a senderId and a repliedUserId, passing through Parcels as one
 * serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReplyRequest implements Parcelable, Serializable {
    public String content;
    public long repliedUserId;
    public long senderId;

    public static final Parcelable.Creator<ReplyRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new ReplyRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (ReplyRequest) in.readSerializable();
        }
    };

    /**
     * flags are ignored. The full object is written the same way whatever the caller passes.
     */
    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
