/*
 * One review of a training, with sender, text, time and score. It also holds nested short replies,
 * each naming the user it answers, and replySimples starts empty.
 */
package torvafen.android.db.po.childteacher;

import java.util.ArrayList;
import java.util.List;

public class TeacherTrainReply {
    public long id;
    public String content;
    public long senderId;
    public String senderName;
    public String senderPicture;
    public long createTime;
    public int score;
    public List<TeacherTrainReplySimpleDTO> replySimples = new ArrayList<TeacherTrainReplySimpleDTO>();

    /**
     * A short reply inside a review, where replyToUserId and replyToUserName identify its target.
     */
    public static class TeacherTrainReplySimpleDTO {
        public long id;
        public long senderId;
        public String senderName;
        public String replyToUserName;
        public long replyToUserId;
        public String content;
    }
}
