/*
 * Holds cart information returned by the server: discount text, delivery text and a list of
 * recommended goods. It crosses Parcels as one Java-serialized object, so each RecommendGoodsDTO
 * in the list must be Serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 购物车信息接口返回值
 */
public class CartInfoResponse implements Parcelable, Serializable {

    public String discountInfo;
    public String deliveredInfo;
    /**
     * 推荐货品相关
     */
    public List<RecommendGoodsDTO> recommend;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The recommend list is serialized in the same call; a null list comes back null rather
        // than empty.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<CartInfoResponse> CREATOR = new Parcelable.Creator<CartInfoResponse>() {
        @Override
        public CartInfoResponse createFromParcel(Parcel source) {
            return (CartInfoResponse) source.readSerializable();
        }

        @Override
        public CartInfoResponse[] newArray(int size) {
            return new CartInfoResponse[size];
        }
    };
}
