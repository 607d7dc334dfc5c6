/*
 * Carries one post: ids, sender details, title and content, a list of picture entries, like and
 * comment counts, several state flags, tags and two timestamps. Each is a public field and also
 * has a getter and setter. Parceling Java-serializes the post together with its imageTextList and
 * senderRole, and CREATOR casts the rebuilt object back. Because the object graph goes out as one
 * blob, every referenced type must be serializable.
 */
package torvafen.android.db.po.topic;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * 话题帖子
 */
public class TopicPost implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long groupId;
	public String groupName;
	public long senderId;
	public String senderName;
	public String senderPicture;
	/**
	 * A TopicPostSenderRole object written along with the post; its type must be serializable or
	 * writeToParcel throws.
	 */
	public TopicPostSenderRole senderRole;
	public String title;
	public String content;
	/**
	 * Each TopicPostPictureModel is written inside the post's serialized form. A null list stays
	 * null after the round trip, and an empty list stays empty.
	 */
	public List<TopicPostPictureModel> imageTextList;
	/**
	 * Plain int counters with no checks; the setters store whatever is passed, and nothing here
	 * keeps them in step with liked.
	 */
	public int likeCount;
	public int commentCount;
	/**
	 * The boolean flags default to false and are independent of each other, since no setter here
	 * changes another flag.
	 */
	public boolean best;
	public boolean top;
	public boolean liked;
	public boolean closed;
	public boolean readed;
	public boolean joined;
	public boolean favourite;
	/**
	 * A single String that is not split here.
	 */
	public String tags;
	/**
	 * Stored as given with no conversion, and updateTime is handled the same way.
	 */
	public long createTime;
	public long updateTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPicture() {
		return senderPicture;
	}

	public void setSenderPicture(String senderPicture) {
		this.senderPicture = senderPicture;
	}

	public TopicPostSenderRole getSenderRole() {
		return senderRole;
	}

	public void setSenderRole(TopicPostSenderRole senderRole) {
		this.senderRole = senderRole;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<TopicPostPictureModel> getImageTextList() {
		return imageTextList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getImageTextList.
	 */
	public void setImageTextList(List<TopicPostPictureModel> imageTextList) {
		this.imageTextList = imageTextList;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isBest() {
		return best;
	}

	public void setBest(boolean best) {
		this.best = best;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPost> CREATOR = new Parcelable.Creator<TopicPost>() {
		@Override
		public TopicPost createFromParcel(Parcel source) {
			// Returns a new post whose picture list is also a new list.
			return (TopicPost) source.readSerializable();
		}

		@Override
		public TopicPost[] newArray(int size) {
			return new TopicPost[size];
		}
	};
}
