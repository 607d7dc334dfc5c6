/*
 * Request to create a topic post: an id, a title, content, and picture ids held in one string.
 */
package torvafen.android.db.po.topic;

public class TopicPostCreateRequest {
	public long id;
	
	public String title;
	
	public String content;
	
	public String pictureIds;
}
