/*
 * Request to post a reply with content and a score, naming the reply and the user it answers.
 */
package torvafen.android.db.po.childteacher;

public class TopicPostReplyCreateRequest {

    public String content;
    public int    score;
    public long   replyToId;
    public long   replyToUserId;
    public String replyToUserName;

}
