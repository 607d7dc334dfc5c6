/*
 * Describes one offline-training order as returned for display: course name, date, address, price,
 * invoice info and the per-purchase quantity cap. It crosses component boundaries as a Parcel
 * holding a Java-serialized copy of itself.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 线下培训订单信息
 */
public class TeacherTrainOrderResponse implements Parcelable, Serializable {

    /**
     * 订单id
     */
    public long id;

    /**
     * 培训课程名称
     */
    public String trainName;

    /**
     * 培训课程时间
     */
    public String trainDate;

    /**
     * 价格说明
     */
    public String priceDesp;

    /**
     * 培训地址
     */
    public String address;

    /**
     * 支付价格
     */
    public double price;

    /**
     * 单次购买的最大数量
     */
    public int maxBuyCount;

    /**
     * 发票信息
     */
    public InvoiceInfoDTO invoiceInfo;

    /**
     * 单位名称
     */
    public String commpany;

    public static final Creator<TeacherTrainOrderResponse> CREATOR = new Creator<TeacherTrainOrderResponse>() {
        @Override
        public TeacherTrainOrderResponse createFromParcel(Parcel source) {
            // The cast matches what writeToParcel stores, a serialized TeacherTrainOrderResponse;
            // any other payload throws ClassCastException.
            return (TeacherTrainOrderResponse) source.readSerializable();
        }

        @Override
        public TeacherTrainOrderResponse[] newArray(int size) {
            // Parcel uses this when reading a typed array; the slots stay null until filled.
            return new TeacherTrainOrderResponse[size];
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
