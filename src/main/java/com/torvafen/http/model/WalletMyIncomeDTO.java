/*
 * Holds the income part of WalletResp, a subtitle and currentMoney, moved through Parcels as one
 * Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * currentMoney is a double, so a sum such as 0.1 + 0.2 stored here reads 0.30000000000000004;
 * serialization keeps those exact bits.
 */
public class WalletMyIncomeDTO implements Parcelable, Serializable {
    //副标题
    public String subtitle;
    //当前金额
    public double currentMoney;

    public static final Creator<WalletMyIncomeDTO> CREATOR = new Creator<WalletMyIncomeDTO>() {
        @Override
        public WalletMyIncomeDTO createFromParcel(Parcel source) {
            return (WalletMyIncomeDTO) source.readSerializable();
        }

        @Override
        public WalletMyIncomeDTO[] newArray(int size) {
            return new WalletMyIncomeDTO[size];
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
