/*
 * Serializable like record linking a sender to a topic, a post and a reply, with its creation
 * time.
 */
package torvafen.android.db.po.topic;

import java.io.Serializable;

public class TopicPostLike implements Serializable {
	private static final long serialVersionUID = -179534157122089413L;

	public long id;
	
	public long senderId;
	
	public long topicId;
	
	public long topicPostId;
	
	public long topicPostReplyId;
	
	public long createTime;
}
