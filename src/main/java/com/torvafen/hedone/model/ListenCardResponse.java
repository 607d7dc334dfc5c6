/*
 * Carries a URL, a card count and a list of ListenCardDTO, serialized into the parcel together
 * with the list's elements.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ListenCardResponse implements Parcelable, Serializable {

    public String url;

    /**
     * Held apart from list, so nothing here keeps it equal to list.size().
     */
    public int listenCardCount;

    public List<ListenCardDTO> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<ListenCardResponse> CREATOR = new Creator() {
        @Override
        public ListenCardResponse createFromParcel(Parcel source) {
            return (ListenCardResponse) source.readSerializable();
        }

        @Override
        public ListenCardResponse[] newArray(int size) {
            return new ListenCardResponse[size];
        }
    };
}
