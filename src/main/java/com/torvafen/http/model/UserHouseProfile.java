/*
 * Aggregates one user's profile data, meaning children with their pictures, follow status, chat
 * flag, profile, posts, replies and favourites plus count fields, and sends the whole nested graph
 * through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserHouseProfile implements Parcelable, Serializable {

    public static final Creator<UserHouseProfile> CREATOR = new Creator() {
        public UserHouseProfile createFromParcel(Parcel source) {
            return (UserHouseProfile) source.readSerializable();
        }

        public UserHouseProfile[] newArray(int size) {
            return new UserHouseProfile[size];
        }
    };

    /** 小孩列表 */
    public List<UserHouseChildItem> houseChildItems;

    /** 关注状态 */
    public String attentionStatus;

    public boolean chatEnable;

    public UserProfile userProfile;

    public List<TopicPostSimpleDTO> topicPosts;

    public List<UserReply> userReplies;

    public List<UserFavourite> userFavourites;

    /**
     * These counts are separate ints and nothing here derives them from the list sizes, so a count
     * of 12 can sit beside a topicPosts list of 3.
     */
    public int myAttentionCount;

    public int myFansCount;

    public int topicPostCount;

    public int replyCount;

    public int favouriteCount;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
