/*
 * Carries one course order entry (consumption code, date, start and end times in milliseconds,
 * status, star score and reply flag). It crosses Android Parcels by writing the whole object as
 * one Java-serialized value, which CREATOR reads back and casts.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserTrainOrderDTO implements Parcelable, Serializable {
    /**
     * Order id, a primitive long, so it is 0 until set.
     */
    public long id;
    //消课码
    public String consumptionCode;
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
    //星级
    public int score;
    //是否可以评价
    public boolean canReply;

    public static final Creator<UserTrainOrderDTO> CREATOR = new Creator<UserTrainOrderDTO>() {
        @Override
        public UserTrainOrderDTO createFromParcel(Parcel source) {
            return (UserTrainOrderDTO) source.readSerializable();
        }

        @Override
        public UserTrainOrderDTO[] newArray(int size) {
            return new UserTrainOrderDTO[size];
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
