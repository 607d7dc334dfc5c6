/*
 * Groups the two result lists of a topic search, posts and users, and passes them between
 * components as one serialized object inside a Parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TopicSearchResponse implements Parcelable, Serializable {

    public static final Creator<TopicSearchResponse> CREATOR = new Creator() {
        public TopicSearchResponse createFromParcel(Parcel source) {
            return (TopicSearchResponse) source.readSerializable();
        }

        public TopicSearchResponse[] newArray(int size) {
            return new TopicSearchResponse[size];
        }
    };
    /**
     * TopicPostSearchDTO implements Serializable, so each element in this list is written along
     * with the response.
     */
    public List<TopicPostSearchDTO> postSearch;
    public List<TopicUserSearchDTO> userSearch;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
