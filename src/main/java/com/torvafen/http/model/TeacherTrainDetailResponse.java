/*
 * Gives the detail of one training event: id, date string, city, latitude and longitude kept as
 * strings, price text, address, phone, the commpany id, logo and name, the canApply and canReply
 * flags, and the reply list. The object and its replies are parcelled as one Java-serialized value
 * and restored by casting. Since the coordinates are strings, any numeric use needs parsing by the
 * reader.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherTrainDetailResponse implements Parcelable, Serializable {
    /**
     * 培训信息Id
     */
    public long                id;
    /**
     * 培训日期 yyyyMMdd格式
     */
    public String              trainDate;
    /**
     * 城市名称
     */
    public String              city;
    /**
     * 经度
     */
    public String              longitude;
    /**
     * 纬度
     */
    public String              latitude;
    /**
     * 费用描述
     */
    public String              priceDesp;
    /**
     * 地址
     */
    public String              address;
    /**
     * 联系电话
     */
    public String              cellphone;
    /**
     * 承办单位id
     */
    public long                commpanyId;
    /**
     * 承办单位Logo
     */
    public String              commpanyLogo;
    /**
     * 承办单位名称
     */
    public String              commpany;
    /**
     * 当前登录用户是否报名，true已经报名，false，未报名
     */
    public boolean             canApply;
    /**
     * 是否能够回复信息
     */
    public boolean             canReply;
    /**
     * 评论列表
     */
    public List<TeacherTrainReplyResponse> replys;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each TeacherTrainReplyResponse in replys is written through Java serialization too, so
        // one that is not serializable makes the write fail.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherTrainDetailResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherTrainDetailResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherTrainDetailResponse) source.readSerializable();
        }
    };
}
