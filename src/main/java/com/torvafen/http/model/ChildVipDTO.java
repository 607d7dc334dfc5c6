/*
 * Holds a child's id, picture, name, two description strings, the flags isbookViped and
 * iseBookViped and a payment URL string, and passes between Android components as a Parcelable
 * whose parcel form is simply the Java serialization of the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildVipDTO implements Parcelable, Serializable {
    
    public String picture;
    public String name;
    public String firstDesp;
    public String secondDesp;
    public long childId;
    public boolean isbookViped;
    public boolean iseBookViped;
    public String payUrl;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ChildVipDTO> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ChildVipDTO) in.readSerializable();
        }
        
        public Object[] newArray(int size) {
            return new ChildVipDTO[size];
        }
    };
}
