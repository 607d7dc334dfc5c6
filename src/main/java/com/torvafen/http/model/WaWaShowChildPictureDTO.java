/*
 * Groups one child's id, name, avatar, birthday in milliseconds and a list of picture strings. It
 * moves through Parcels as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowChildPictureDTO implements Parcelable, Serializable {
    //分组宝宝id
    public long childId;
    //宝宝名称
    public String childName;
    //宝宝头像
    public String childPicture;
    //宝宝生日
    public long childBirthday;
    //图片list
    public List<String> pictures;

    public static final Creator<WaWaShowChildPictureDTO> CREATOR = new Creator<WaWaShowChildPictureDTO>() {
        @Override
        public WaWaShowChildPictureDTO createFromParcel(Parcel source) {
            return (WaWaShowChildPictureDTO) source.readSerializable();
        }

        @Override
        public WaWaShowChildPictureDTO[] newArray(int size) {
            return new WaWaShowChildPictureDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pictures list is written with its elements, so the List instance held at that moment
        // must itself be Serializable, as ArrayList is.
        dest.writeSerializable(this);
    }
}
