/*
 * Describes one menu entry with an original and a current price, both BigDecimal, plus address and
 * discount flags. It travels through Parcels as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class VipMenuDTO implements Parcelable, Serializable {
    //主键
    public long id;

    //标题
    public String title;

    //内容
    public String content;

    //原价
    public BigDecimal price;

    //现价
    public BigDecimal cost;

    //判断是否有地址，true-是
    public boolean addrCheck;

    //是否打折
    public boolean discount;


    public static final Creator<VipMenuDTO> CREATOR = new Creator<VipMenuDTO>() {
        @Override
        public VipMenuDTO createFromParcel(Parcel source) {
            return (VipMenuDTO) source.readSerializable();
        }

        @Override
        public VipMenuDTO[] newArray(int size) {
            // Only allocates: newArray(3) yields an array of three null slots, and no objects are
            // created here.
            return new VipMenuDTO[size];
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
