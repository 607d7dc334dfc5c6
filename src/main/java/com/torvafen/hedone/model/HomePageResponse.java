/*
 * Bundles home page URLs, a sync time and lists of LoopPictureDTO and HomePageItemStatusDTO, and
 * the whole graph, lists included, is serialized into the parcel in one call.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HomePageResponse implements Parcelable, Serializable {

    public String bookUrl;
    public String readingUrl;
    public String serviceUrl;
    public long syncTime;
    /**
     * Both element types are serializable, so the lists parcel as long as their implementations
     * are too, and null lists are written and restored as null.
     */
    public List<LoopPictureDTO> loopPictures;
    public List<HomePageItemStatusDTO> itemStatuses;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<HomePageResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public HomePageResponse createFromParcel(Parcel source) {
            return (HomePageResponse) source.readSerializable();
        }

        @Override
        public HomePageResponse[] newArray(int size) {
            return new HomePageResponse[size];
        }
    };
}
