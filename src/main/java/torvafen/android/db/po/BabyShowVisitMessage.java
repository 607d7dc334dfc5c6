package torvafen.android.db.po;

import com.torvafen.http.model.ChildShowVisitMessage;

/**
 * 宝宝秀的访客消息, in the shape the server sends (ChildShowVisitMessage).
 */
public class BabyShowVisitMessage extends ChildShowVisitMessage {

    private static final long serialVersionUID = 1L;
}
