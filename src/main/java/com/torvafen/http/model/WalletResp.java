/*
 * Combines the card, income and order parts into one response. All three nested objects pass
 * through Parcels together as a single Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WalletResp implements Parcelable, Serializable {
    //卡券对象
    public WalletMyCardDTO myCard;
    //收益对象
    public WalletMyIncomeDTO myIncome;
    //订单对象
    public WalletMyOrderDTO myOrder;

    public static final Creator<WalletResp> CREATOR = new Creator<WalletResp>() {
        @Override
        public WalletResp createFromParcel(Parcel source) {
            // Reads back all three parts at once; any part that was null when written stays null.
            return (WalletResp) source.readSerializable();
        }

        @Override
        public WalletResp[] newArray(int size) {
            return new WalletResp[size];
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
