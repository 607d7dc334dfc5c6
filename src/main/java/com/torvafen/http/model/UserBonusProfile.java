/*
 * Gathers a user's bonus overview, meaning an activity object, stock amount, referral counts and
 * texts and a UserInfo, and passes that whole object graph through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserBonusProfile implements Parcelable, Serializable {

    public static final Creator<UserBonusProfile> CREATOR = new Creator() {
        public UserBonusProfile createFromParcel(Parcel source) {
            return (UserBonusProfile) source.readSerializable();
        }

        public UserBonusProfile[] newArray(int size) {
            return new UserBonusProfile[size];
        }
    };

    /** 活动与否 */
    public BonusActivity bonusActivity;

    /** 库存金额 */
    public int stockBonus;

    /** 推荐次数 */
    public int recommendCount;

    /** 推荐链接 */
    public String recommendUrl;

    /** 推荐成功次数 */
    public int successRecommendCount;

    /** 推荐标题 */
    public String recommendTitle;

    /** 推荐内容 */
    public String recommendContent;

    /** 推荐消息 */
    public String recommendMsg;

    /** 用户信息 */
    public UserInfo userInfo;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Nested bonusActivity and userInfo are serialized too; UserInfo is Serializable,
        // BonusActivity must also be at runtime or the write throws, and a null reference is
        // written as null.
        dest.writeSerializable(this);
    }
}
