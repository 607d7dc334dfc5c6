/*
 * Holds one entry with an id, user id and name, topic and record counts, a picture string in
 * pictrue and an attention flag. It moves through Parcels as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowLikeDto implements Parcelable, Serializable {
    //宝贝圈用户或者宝宝id
    public long id;
    //用户id
    public long userId;
    //用户名
    public String userName;
    //话题数
    public int topicCount;
    //记录数
    public int recordCount;
    //头像
    public String pictrue;
    //是否关注
    public boolean attention;

    public static final Creator<WaWaShowLikeDto> CREATOR = new Creator<WaWaShowLikeDto>() {
        @Override
        public WaWaShowLikeDto createFromParcel(Parcel source) {
            return (WaWaShowLikeDto) source.readSerializable();
        }

        @Override
        public WaWaShowLikeDto[] newArray(int size) {
            return new WaWaShowLikeDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializing this rather than individual fields keeps field order out of the code, so the
        // reading side needs no matching read sequence.
        dest.writeSerializable(this);
    }
}
