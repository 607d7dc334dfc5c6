/*
 * One picture in a topic, with its index and a description.
 */
package torvafen.android.db.po.topic;

public class TopicImageText {
	
	public String picture;
	
	public long pictureIndex;
	
	public String description;

}
