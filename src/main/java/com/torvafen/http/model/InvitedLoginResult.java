/*
 * Carries an inviter id and an invite message, and crosses Parcels by serializing itself whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InvitedLoginResult implements Parcelable, Serializable {
    public long inviterId;
    public String inviteMessage;

    public static final Creator<InvitedLoginResult> CREATOR = new Creator(){
        // Deserializes a new instance; the cast requires this type at the parcel's current read
        // position.
        @Override public final Object createFromParcel(Parcel source){return (InvitedLoginResult) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new InvitedLoginResult[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
