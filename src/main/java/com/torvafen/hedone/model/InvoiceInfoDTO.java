/*
 * Carries invoice text, phone, name and address, parcelled by serializing the object. OrderRequest
 * embeds it, so it also travels inside that request's blob.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InvoiceInfoDTO implements Parcelable, Serializable {

    public String invoice;
    public String cellphone;
    public String userName;
    public String address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Required by Parcelable, this Creator restores a separate copy rather than the written
     * instance.
     */
    public static final Creator<InvoiceInfoDTO> CREATOR = new Creator() {
        @Override
        public InvoiceInfoDTO createFromParcel(Parcel source) {
            return (InvoiceInfoDTO) source.readSerializable();
        }

        @Override
        public InvoiceInfoDTO[] newArray(int size) {
            return new InvoiceInfoDTO[size];
        }
    };
}
