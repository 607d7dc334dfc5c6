/*
 * Carries one reply to a post: its own id and post id, content and picture, the reply it answers
 * (id, index, user id and name), a shielded flag, sender details with a TopicPostSenderRole,
 * creation time, like count and state, a top flag and its own index. All fields are public and
 * wrapped by getters and setters. Parceling Java-serializes the reply, senderRole included.
 */
package torvafen.android.db.po.topic;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 帖子的回复
 */
public class TopicPostReply implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long postId;
	public String content;
	public String picture;
	/**
	 * Together with replyToIndex, replyToUserId and replyToUserName, this describes the answered
	 * reply. The four fields are set independently, and nothing here keeps them consistent.
	 */
	public long replyToId;
	/**
	 * Defaults to 0, as index does, and nothing here relates the two values.
	 */
	public int replyToIndex;
	public long replyToUserId;
	public String replyToUserName;
	/**
	 * Only a stored flag: content stays in the object whatever its value and is serialized with
	 * it.
	 */
	public boolean shielded;
	public long senderId;
	public String senderName;
	public String senderPicture;
	/**
	 * Shares its type with TopicPost.senderRole, and that type must be serializable for
	 * writeToParcel to work.
	 */
	public TopicPostSenderRole senderRole;
	public long createTime;
	/**
	 * No bounds check; the setter stores negatives as given.
	 */
	public int likeCount;
	public boolean liked;
	public boolean top;
	/**
	 * Plain int that the setter stores unchanged; nothing here derives it from a position in a
	 * list.
	 */
	public int index;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public long getReplyToId() {
		return replyToId;
	}

	public void setReplyToId(long replyToId) {
		this.replyToId = replyToId;
	}

	public int getReplyToIndex() {
		return replyToIndex;
	}

	public void setReplyToIndex(int replyToIndex) {
		this.replyToIndex = replyToIndex;
	}

	public long getReplyToUserId() {
		return replyToUserId;
	}

	public void setReplyToUserId(long replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	public String getReplyToUserName() {
		return replyToUserName;
	}

	public void setReplyToUserName(String replyToUserName) {
		this.replyToUserName = replyToUserName;
	}

	public boolean isShielded() {
		return shielded;
	}

	public void setShielded(boolean shielded) {
		this.shielded = shielded;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes every field, including the nested senderRole, as one serialized blob.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostReply> CREATOR = new Parcelable.Creator<TopicPostReply>() {
		@Override
		public TopicPostReply createFromParcel(Parcel source) {
			// Returns a new reply, so editing it does not affect the one that was parceled.
			return (TopicPostReply) source.readSerializable();
		}

		@Override
		public TopicPostReply[] newArray(int size) {
			return new TopicPostReply[size];
		}
	};
}
