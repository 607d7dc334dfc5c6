/*
 * Order submission with a payment platform, a quantity, an invoiced flag and InvoiceInfoDTO, and
 * the nested invoice info is serialized along with the request.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderRequest implements Parcelable, Serializable {

    public String paymentPlatform;
    /**
     * Separate from invoiceInfo, so nothing here stops invoiced being false with invoiceInfo set,
     * or true with it null.
     */
    public boolean invoiced;
    public int quantity;
    public InvoiceInfoDTO invoiceInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<OrderRequest> CREATOR = new Creator() {
        @Override
        public OrderRequest createFromParcel(Parcel source) {
            return (OrderRequest) source.readSerializable();
        }

        @Override
        public OrderRequest[] newArray(int size) {
            return new OrderRequest[size];
        }
    };
}
