/*
 * Carries a content string with a yes-or-no flag, and parcels itself through Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExchangeDTO implements Parcelable, Serializable {

    public String content;

    /**
     * Primitive boolean, so an unset value reads as false rather than null.
     */
    public boolean yesOrNot;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this object whole, and the flags argument is not used.
        dest.writeSerializable(this);
    }

    public static final Creator<ExchangeDTO> CREATOR = new Creator() {
        @Override
        public ExchangeDTO createFromParcel(Parcel source) {
            return (ExchangeDTO) source.readSerializable();
        }

        @Override
        public ExchangeDTO[] newArray(int size) {
            return new ExchangeDTO[size];
        }
    };
}
