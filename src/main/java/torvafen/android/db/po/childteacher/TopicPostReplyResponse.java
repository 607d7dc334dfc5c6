/*
 * One reply in a topic thread, with sender, time, text, picture, like state and count, a shielded
 * flag and an index. It also holds nested short replies, each of which may carry a picture and its
 * own shielded flag.
 */
package torvafen.android.db.po.childteacher;

import java.util.LinkedList;

public class TopicPostReplyResponse {

    public long                                    id;
    public long senderId;
    public String                                  senderName;
    public String                                  senderPicture;
    public long createTime;
    public String                                  content;
    public String                                  picture;
    public boolean                                 liked;
    public int                                     likeCount;
    /**
     * A LinkedList that starts empty, so adding or removing at either end takes constant time.
     */
    public LinkedList<TopicPostReplySimpleDTO> replySimples = new LinkedList<TopicPostReplySimpleDTO>();
    /**
     * Set explicitly to false, which is also the Java default, so a new reply starts unshielded.
     * The nested short reply does the same.
     */
    public boolean shielded=false;
    public int index;

    public static class TopicPostReplySimpleDTO {

        public long id;
        public long senderId;
        public String senderName;
        public String replyToUserName;
        public long replyToUserId;
        public String content;
        public String picture;
        public boolean                                 shielded=false;
    }
}
