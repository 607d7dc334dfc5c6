/*
 * Carries the data shown after a course order is paid: title, date, price text, pay time in
 * milliseconds and the consumption code list. It moves across Parcels as one Java-serialized
 * object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserTrainOrderPaySucceedResponse implements Parcelable, Serializable {
    //课程
    public String title;
    //日期
    public String trainDate;
    //课程id
    public long trainId;
    //金额说明
    public String priceDesp;
    //消课码
    public List<ConsumptionCodeDTO> consumptionCodes;
    //支付成功时间
    public long payTime;

    public static final Creator<UserTrainOrderPaySucceedResponse> CREATOR = new Creator<UserTrainOrderPaySucceedResponse>() {
        @Override
        public UserTrainOrderPaySucceedResponse createFromParcel(Parcel source) {
            // Reads back what writeToParcel wrote; the cast fails with ClassCastException if the
            // Parcel holds another Serializable type at this position.
            return (UserTrainOrderPaySucceedResponse) source.readSerializable();
        }

        @Override
        public UserTrainOrderPaySucceedResponse[] newArray(int size) {
            return new UserTrainOrderPaySucceedResponse[size];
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
