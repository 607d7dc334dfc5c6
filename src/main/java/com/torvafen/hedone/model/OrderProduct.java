/*
 * Holds one ordered product line: ids, title, description, old and current prices, cover,
 * quantity, timestamps and a deleted flag. It is parcelled by serializing the object, and
 * OrderDetailDTO's products list carries instances of it.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * productNum is a short, so it holds at most 32767. deleted is a boxed Boolean that may be null,
 * and unboxing a null throws NullPointerException.
 */
public class OrderProduct implements Parcelable, Serializable {
    /**
     * (R)唯一id
     */
    public long id;

    /**
     * (R)商品id
     */
    public long productId;

    /**
     * (R)用户id
     */
    public long userId;

    /**
     * (R)订单id
     */
    public long orderId;

    /**
     * (R)商品名称
     */
    public String productTitle;

    /**
     * (R)商品描述
     */
    public String productDesp;

    /**
     * (R)原价
     */
    public BigDecimal productOldPrice;

    /**
     * (R)售价
     */
    public BigDecimal productPrice;

    /**
     * (R)封面图片地址
     */
    public String productCover;

    /**
     * (R)商品购买数量
     */
    public short productNum;

    /**
     * (R)创建时间
     */
    public long createTime;

    /**
     * (R)删除标志
     */
    public Boolean deleted;

    /**
     * (R)更新时间
     */
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Android finds this field by reflection, so it must stay public and static.
     */
    public static final Creator<OrderProduct> CREATOR = new Creator() {
        @Override
        public OrderProduct createFromParcel(Parcel source) {
            return (OrderProduct) source.readSerializable();
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };
}
