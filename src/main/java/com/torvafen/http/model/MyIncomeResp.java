/*
 * Carries the income fields below and moves through Parcels by Java-serializing the whole object
 * in writeToParcel and reading it back in CREATOR.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyIncomeResp implements Parcelable, Serializable {

	public double currentMoney;//当前可提现金额
	public String boundInfo;//提现按钮文案
	public int boundStatus;//提现plus账户绑定状态
	public String recordUrl;//历史记录url

	@Override
	public int describeContents() {
		// Returns zero because the parceled form holds only a serialized byte stream and no file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}
	
	public static final Creator<MyIncomeResp> CREATOR = new Creator<MyIncomeResp>() {
		
		@Override
		public MyIncomeResp[] newArray(int size) {
			return new MyIncomeResp[size];
		}
		
		@Override
		public MyIncomeResp createFromParcel(Parcel in) {
			return (MyIncomeResp)in.readSerializable();
		}
	};
}
