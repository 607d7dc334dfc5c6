/*
 * Groups four search result lists (users, children, own records and other records) and passes them
 * across Parcels as one Java-serialized object. mineSearch and otherSearch share the
 * WaWaShowMineSearchDTO element type.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowSearchResponse implements Parcelable, Serializable {
    //用户搜索
    public List<WaWaShowUserSearchDTO> userSearch;
    //宝宝搜索
    public List<WaWaShowChildSearchDTO> childSearch;
    //自己搜索
    public List<WaWaShowMineSearchDTO> mineSearch;
    //其他搜索
    public List<WaWaShowMineSearchDTO> otherSearch;

    public static final Creator<WaWaShowSearchResponse> CREATOR = new Creator<WaWaShowSearchResponse>() {
        @Override
        public WaWaShowSearchResponse createFromParcel(Parcel source) {
            // Deserializes all four lists at once; if the same element object sat in two lists
            // when written, Java serialization restores it as one shared object.
            return (WaWaShowSearchResponse) source.readSerializable();
        }

        @Override
        public WaWaShowSearchResponse[] newArray(int size) {
            return new WaWaShowSearchResponse[size];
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
