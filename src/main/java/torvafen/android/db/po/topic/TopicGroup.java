/*
 * Describes a topic group with text, an icon, a todaySum string, join state, a sender role and one
 * nested TopicPost, through public fields and matching getters and setters. Parceling
 * Java-serializes the group, which pulls the nested post and that post's picture list into the
 * same blob.
 */
package torvafen.android.db.po.topic;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 话题小组; topicGroupPost is its latest post
 */
public class TopicGroup implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String title;
	public String shortDesp;
	public String longDesp;
	public String iconPath;
	/**
	 * Held as a String, not a number, so any arithmetic needs parsing by the caller.
	 */
	public String todaySum;
	public boolean joined;
	/**
	 * Plain String here, whereas TopicPost holds its sender role as a TopicPostSenderRole.
	 */
	public String senderRole;
	/**
	 * May be null. When set, serializing the group also writes this post, and the parceled copy
	 * gets its own separate TopicPost.
	 */
	public TopicPost topicGroupPost;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortDesp() {
		return shortDesp;
	}

	public void setShortDesp(String shortDesp) {
		this.shortDesp = shortDesp;
	}

	public String getLongDesp() {
		return longDesp;
	}

	public void setLongDesp(String longDesp) {
		this.longDesp = longDesp;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getTodaySum() {
		return todaySum;
	}

	public void setTodaySum(String todaySum) {
		this.todaySum = todaySum;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public String getSenderRole() {
		return senderRole;
	}

	public void setSenderRole(String senderRole) {
		this.senderRole = senderRole;
	}

	public TopicPost getTopicGroupPost() {
		return topicGroupPost;
	}

	public void setTopicGroupPost(TopicPost topicGroupPost) {
		this.topicGroupPost = topicGroupPost;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicGroup> CREATOR = new Parcelable.Creator<TopicGroup>() {
		@Override
		public TopicGroup createFromParcel(Parcel source) {
			// Rebuilds the group and its nested post together from one stream.
			return (TopicGroup) source.readSerializable();
		}

		@Override
		public TopicGroup[] newArray(int size) {
			return new TopicGroup[size];
		}
	};
}
