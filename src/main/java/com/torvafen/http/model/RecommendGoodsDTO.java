/*
 * Holds a goods id, name, cover, and a BigDecimal price and cost, and moves through Parcels as one
 * Java-serialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class RecommendGoodsDTO implements Parcelable, Serializable {

	public long id;
	public String name;
	public String cover;
	/**
	 * BigDecimal is Serializable, so price and cost survive the round trip exactly, with their
	 * scale kept. Either one may be null.
	 */
	public BigDecimal price;
	public BigDecimal cost;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<RecommendGoodsDTO> CREATOR = new Creator<RecommendGoodsDTO>() {

		@Override
		public RecommendGoodsDTO[] newArray(int size) {
			return new RecommendGoodsDTO[size];
		}

		@Override
		public RecommendGoodsDTO createFromParcel(Parcel in) {
			return (RecommendGoodsDTO) in.readSerializable();
		}
	};
}
