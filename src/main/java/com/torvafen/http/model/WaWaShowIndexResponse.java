/*
 * Bundles the looping poster list and the per-child picture groups for the index data. Both lists
 * pass through Parcels as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowIndexResponse implements Parcelable, Serializable {
    //循环海报地址
    public List<DiscoverLoopPicture> loopPictures;
    //宝宝分组图集list
    public List<WaWaShowChildPictureDTO> childPictures;

    public static final Creator<WaWaShowIndexResponse> CREATOR = new Creator<WaWaShowIndexResponse>() {
        @Override
        public WaWaShowIndexResponse createFromParcel(Parcel source) {
            // Returns the object with both lists rebuilt by deserialization; a list that was null
            // when written comes back null.
            return (WaWaShowIndexResponse) source.readSerializable();
        }

        @Override
        public WaWaShowIndexResponse[] newArray(int size) {
            return new WaWaShowIndexResponse[size];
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
