/*
 * Records one bonus entry tying a user to a school, with amount, remark, payment status, child
 * counts and timestamps, and passes it through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserBonus implements Parcelable, Serializable {

    public static final Creator<UserBonus> CREATOR = new Creator() {
        public UserBonus createFromParcel(Parcel source) {
            return (UserBonus) source.readSerializable();
        }

        public UserBonus[] newArray(int size) {
            return new UserBonus[size];
        }
    };

    /** 唯一标识id */
    public long id;

    /** 用户ID */
    public long userId;

    /** 学校id */
    public long schoolId;

    /** 学校名称 */
    public String schoolName;

    /** 奖金 */
    public int bonus;

    /** 说明 */
    public String remark;

    /** 状态: no待支付; yes已支付 */
    public String status;

    /** 注册小孩数 */
    public int registerChildNum;

    /** 学校小孩数 */
    public int schoolChildNum;

    /** 创建时间 */
    public long createTime;

    /** 更新时间 */
    public long updateTIme;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // status is text such as "no" or "yes" and is written unchecked; bonus and both child
        // counts are ints with no bounds check, so a negative value survives the round trip.
        dest.writeSerializable(this);
    }
}
