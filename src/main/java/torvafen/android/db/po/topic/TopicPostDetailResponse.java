/*
 * Full detail of a topic post: the sender, creation time, favourite, like and read state, the
 * wonderful and fresh reply lists with their counts, the content and its picture entries, and
 * menu, fans and shared-title fields.
 */
package torvafen.android.db.po.topic;

import java.util.List;

import torvafen.android.db.po.childteacher.TopicPostReplyResponse;

public class TopicPostDetailResponse {
	public long id;
	
	public String title;
	
	public long senderId;
	
	public String senderName;
	
	public String senderPicture;
	
	public long createTime;
	
	public boolean favourite;
	
	public int likeCount;
	
	public boolean liked;
	
	public int readCount;
	
	public int freshReplyCount;
	
	public int wonderfulReplyCount;
	
	public List<TopicPostReplyResponse> wonderfulReplys;
	
	public List<TopicPostReplyResponse> freshReplys;
	
	public String content;
	
	public List<TopicPostPictureModel> imageTextList;
	
	public long menuId;
	
	public String menuName;
	
	public boolean fans;
	
	public String sharedTitle;

}
