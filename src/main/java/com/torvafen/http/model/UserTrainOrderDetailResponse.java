/*
 * Holds the full detail of one course order, including a BigDecimal price, pay time, invoice data
 * and a list of consumption codes. It passes through Parcels as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UserTrainOrderDetailResponse implements Parcelable, Serializable {
    //订单id
    public long id;
    //日期
    public String trainDate;
    //课程id
    public long trainId;
    //课程名臣
    public String title;
    //地址
    public String address;
    //开始时间(毫秒)
    public long startTime;
    //结束时间(毫秒)
    public long endTime;
    //状态
    public String status;

    //费用说明
    public String priceDesp;

    //消课码
    public List<ConsumptionCodeDTO> consumptionCodes;

    //手机号
    public String cellphone;

    //发票id
    public long invoiceId;
    //是否已开发票
    public boolean invoiced;
    //发票详请
    public InvoiceInfoDTO invoiceInfo;

    //费用
    public BigDecimal price;
    //支付时间
    public long payTime;


    /**
     * A primitive boolean, so a fresh instance holds false until a value is assigned.
     */
    public boolean canRefund;


    public static final Creator<UserTrainOrderDetailResponse> CREATOR = new Creator<UserTrainOrderDetailResponse>() {
        @Override
        public UserTrainOrderDetailResponse createFromParcel(Parcel source) {
            return (UserTrainOrderDetailResponse) source.readSerializable();
        }

        @Override
        public UserTrainOrderDetailResponse[] newArray(int size) {
            return new UserTrainOrderDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the nested invoiceInfo and every consumptionCodes element along with this
        // object; if any of them is not Serializable at runtime, the write throws instead of
        // producing partial data.
        dest.writeSerializable(this);
    }
}
