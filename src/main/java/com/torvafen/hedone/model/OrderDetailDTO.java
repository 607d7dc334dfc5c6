/*
 * Holds a full order view: number and id, totals, product list, status and type codes with names,
 * payment info, logistics details and a delivery address. It parcels itself by serializing the
 * whole graph, so each OrderProduct and the AddressDTO travel in the same blob and must be
 * serializable at runtime.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Money fields use BigDecimal, which serializes exactly, so a total such as 19.90 keeps its scale.
 * leftTime is a long millisecond count, for example 90000 for one and a half minutes.
 */
public class OrderDetailDTO implements Parcelable, Serializable {

    /**
     * (R)订单编号
     */
    public String orderNum;

    /**
     * (R)订单唯一凭证id
     */
    public long orderId;

    /**
     * (R)商品总数
     */
    public int totalNum;

    /**
     * (R)订单总价
     */
    public BigDecimal totalPrice;

    /**
     * (R)运费
     */
    public BigDecimal orderFare;

    /**
     * (R)总支付费用
     */
    public BigDecimal lastPaid;

    /**
     * (R)订单类型
     */
    public int orderTypeVal;

    /**
     * (R)订单类型名称
     */
    public String orderTypeName;

    /**
     * (R)订单状态
     */
    public int statusVal;

    /**
     * (R)订单状态名称
     */
    public String statusName;

    /**
     * (R)商品列表
     */
    public List<OrderProduct> products;

    /**
     * (R)下单时间
     */
    public String createTime;

    /**
     * (R)支付方式名称
     */
    public String payTypeName;

    /**
     * (R)剩余支付时间(毫秒)
     */
    public long leftTime;

    /**
     * (R)物流公司编码(用作查询物流)
     */
    public String wuliuComCode;

    /**
     * 物流公司名称
     */
    public String wuliuComName;

    /**
     * 快递单号
     */
    public String wuliuNum;

    /**
     * (R)物流最新状态
     */
    public String latestWuliu;

    /**
     * (R)物流最新状态时间
     */
    public String latestWuliuTime;

    /**
     * 地址信息
     */
    public AddressDTO address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Restores a new OrderDetailDTO, and its products list and address come back as fresh copies
     * too.
     */
    public static final Creator<OrderDetailDTO> CREATOR = new Creator() {
        @Override
        public OrderDetailDTO createFromParcel(Parcel source) {
            return (OrderDetailDTO) source.readSerializable();
        }

        @Override
        public OrderDetailDTO[] newArray(int size) {
            return new OrderDetailDTO[size];
        }
    };
}
