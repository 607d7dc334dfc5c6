/*
 * Gathers device identifiers, a push token, the platform, latitude and longitude as doubles, and
 * address text for a visitor login. It passes between Android components as one Java-serialized
 * object inside a Parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VisitorLoginRequest implements Parcelable, Serializable {
    //唯一标识
    public String uniqueKey;
    //终端标识
    public String deviceSn;
    //推送
    public String deviceToken;
    //平台
    public String platform;
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //位置
    public String address;
    //详细信息
    public String moreinfo;

    public static final Creator<VisitorLoginRequest> CREATOR = new Creator<VisitorLoginRequest>() {
        @Override
        public VisitorLoginRequest createFromParcel(Parcel source) {
            return (VisitorLoginRequest) source.readSerializable();
        }

        @Override
        public VisitorLoginRequest[] newArray(int size) {
            return new VisitorLoginRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object rather than field by field, so adding a field needs no change
        // here, and CREATOR's read stays in step.
        dest.writeSerializable(this);
    }
}
