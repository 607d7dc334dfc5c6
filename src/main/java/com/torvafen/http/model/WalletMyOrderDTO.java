/*
 * Holds the order part of WalletResp: a subtitle and two URL strings, addressUrl and orderUrl. It
 * moves through Parcels as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WalletMyOrderDTO implements Parcelable, Serializable {
    //副标题
    public String subtitle;
    //地址
    public String addressUrl;
    //订单地址
    public String orderUrl;

    public static final Creator<WalletMyOrderDTO> CREATOR = new Creator<WalletMyOrderDTO>() {
        @Override
        public WalletMyOrderDTO createFromParcel(Parcel source) {
            return (WalletMyOrderDTO) source.readSerializable();
        }

        @Override
        public WalletMyOrderDTO[] newArray(int size) {
            return new WalletMyOrderDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written exactly as they are, and null URLs stay null after the Parcel round
        // trip.
        dest.writeSerializable(this);
    }
}
