/*
 * Holds the card part of WalletResp, a subtitle and an int card count, moved through Parcels as
 * one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WalletMyCardDTO implements Parcelable, Serializable {
    //副标题
    public String subtitle;
    //卡券数量
    public int cardCount;

    public static final Creator<WalletMyCardDTO> CREATOR = new Creator<WalletMyCardDTO>() {
        @Override
        public WalletMyCardDTO createFromParcel(Parcel source) {
            return (WalletMyCardDTO) source.readSerializable();
        }

        @Override
        public WalletMyCardDTO[] newArray(int size) {
            // newArray(1) returns an array with one null slot; filling it is left to the caller.
            return new WalletMyCardDTO[size];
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
