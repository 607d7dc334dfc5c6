/*
 * Summary of one offline training for list display, mixing string prices with a BigDecimal
 * discount price and fee; TeacherTrainIndexResponse.teacherTrains holds these. Parcel transport
 * serializes the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 单个线下培训详情
 */
public class TeacherTrainSimpleDTO implements Parcelable, Serializable {

    /**
     * 课程id
     */
    public long id;

    /**
     * 图片地址
     */
    public String cover;

    /**
     * 课程所在城市
     */
    public String city;

    /**
     * 课程时间
     */
    public String trainDate;

    /**
     * 源价格
     */
    public String originalPrice;

    /**
     * 卖价
     */
    public String presentPrice;

    /**
     * 是否证书
     */
    public boolean certificated;

    /**
     * 渠道号
     */
    public String channelName;


    /**
     * 折扣后价格
     */
    public BigDecimal discountPrice;


    /**
     * 费用
     */
    public BigDecimal fee;

    public static final Creator<TeacherTrainSimpleDTO> CREATOR = new Creator<TeacherTrainSimpleDTO>() {
        @Override
        public TeacherTrainSimpleDTO createFromParcel(Parcel source) {
            // originalPrice and presentPrice return as the same strings, while discountPrice and
            // fee come back as BigDecimal with their scale kept.
            return (TeacherTrainSimpleDTO) source.readSerializable();
        }

        @Override
        public TeacherTrainSimpleDTO[] newArray(int size) {
            return new TeacherTrainSimpleDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are primitives, strings or BigDecimal, so this write needs no other type to
        // be serializable.
        dest.writeSerializable(this);
    }

}
