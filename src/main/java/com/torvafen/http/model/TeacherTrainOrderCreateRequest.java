/*
 * Carries order parameters (quantity, the invoice flag with its details, and the payment platform)
 * and parcels them through Java serialization of the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 线下培训订单参数
 */
public class TeacherTrainOrderCreateRequest implements Parcelable, Serializable {

    /**
     * 购买的数
     */
    public int quantity;

    /**
     * 发票信息
     */
    public InvoiceInfoDTO invoiceInfo;

    /**
     * 是否要发票
     */
    public boolean invoiced;

    /**
     * 支付平台
     */
    public String paymentPlatform;

    public static final Creator<TeacherTrainOrderCreateRequest> CREATOR = new Creator<TeacherTrainOrderCreateRequest>() {
        @Override
        public TeacherTrainOrderCreateRequest createFromParcel(Parcel source) {
            // Reverses writeToParcel; the nested invoiceInfo comes back as a new object rather
            // than the sender's instance.
            return (TeacherTrainOrderCreateRequest) source.readSerializable();
        }

        @Override
        public TeacherTrainOrderCreateRequest[] newArray(int size) {
            return new TeacherTrainOrderCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the write fails if the InvoiceInfoDTO held in invoiceInfo is not
        // serializable.
        dest.writeSerializable(this);
    }

}
