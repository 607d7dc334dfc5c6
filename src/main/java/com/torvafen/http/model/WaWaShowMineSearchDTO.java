/*
 * Holds one record search hit with the recorder name, update time as a long, content and first
 * picture. It crosses Parcels as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowMineSearchDTO implements Parcelable, Serializable {
    //纪录id
    public long id;
    //记录人名字
    public String recorderName;
    //更新时间
    public long updateTime;
    //内容
    public String content;
    //第一张图片
    public String recordPicture;

    public static final Creator<WaWaShowMineSearchDTO> CREATOR = new Creator<WaWaShowMineSearchDTO>() {
        @Override
        public WaWaShowMineSearchDTO createFromParcel(Parcel source) {
            return (WaWaShowMineSearchDTO) source.readSerializable();
        }

        @Override
        public WaWaShowMineSearchDTO[] newArray(int size) {
            // newArray(0) yields an empty array and newArray(2) yields two null slots; no
            // instances are built here.
            return new WaWaShowMineSearchDTO[size];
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
