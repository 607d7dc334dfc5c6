/*
 * Holds name, phone, address and invoice strings and is parcelled by Java serialization of the
 * whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 发票与地址信息
 */
public class InvoiceInfoDTO  implements Parcelable, Serializable {
    public String userName;
    public String cellphone;
    public String address;
    public String invoice;

    public static final Creator<InvoiceInfoDTO> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (InvoiceInfoDTO) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new InvoiceInfoDTO[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * Only these four strings are written; nulls survive the round trip as nulls.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
