/*
 * Holds a child's id, picture, name, a vip flag and a borrowDesp string, and crosses Android
 * component boundaries by serializing itself into a Parcel with writeSerializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildVipInfoDTO implements Parcelable, Serializable {
    
    public String picture;
    public String name;
    public long childId;
    public boolean vip;
    public String borrowDesp;
    
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ChildVipInfoDTO> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            // The cast only succeeds when this parcel position holds a serialized ChildVipInfoDTO;
            // any other type throws ClassCastException.
            return (ChildVipInfoDTO) in.readSerializable();
        }
        
        public Object[] newArray(int size) {
            return new ChildVipInfoDTO[size];
        }
    };
    
}
