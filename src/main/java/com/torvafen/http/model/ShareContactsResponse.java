/*
 * Carries a share-enabled flag and the list of shareable contact items. Both are parcelled
 * together as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShareContactsResponse implements Parcelable, Serializable {
    public boolean shareEnable;
    /**
     * Each ShareContactsModel in the list is serialized inside this object when it is written. A
     * null list comes back null.
     */
    public List<ShareContactsModel> shareableModels;
    public static final Parcelable.Creator<ShareContactsResponse> CREATOR = new Parcelable.Creator<ShareContactsResponse>() {
        @Override
        public ShareContactsResponse createFromParcel(Parcel source) {
            return (ShareContactsResponse) source.readSerializable();
        }

        @Override
        public ShareContactsResponse[] newArray(int size) {
            return new ShareContactsResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
