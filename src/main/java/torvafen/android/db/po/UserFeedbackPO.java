/*
 * Feedback message in a thread between a user and the service. It holds content, sender and
 * receiver, send time, device info, picture, a display flag and a status, with senderType telling
 * who sent it.
 */
package torvafen.android.db.po;

public class UserFeedbackPO extends BasePO {


    private static final long serialVersionUID = 1772229454182850522L;
    public static final int SENDER_TYPE_USER = 1;
    public static final int SENDER_TYPE_SERVICE = 2;

    public String content;
    /**
     * 类型
     */
    public int type;
    public long senderId;
    public String senderName;
    public String senderPicture;
    public String deviceInfo;
    public long sendTime;

    /**
     * 标识回复的身份
     * SENDER_TYPE_USER
     * SENDER_TYPE_SERVICE
     */
    public int senderType;
    public long receiverId;
    public String picture;
    /**
     * 是否展示到TimeLine
     */
    public boolean displayTimeLine;
    /**
     * 处理状态
     */
    public int status;


    /**
     * 用户发的信息
     */
    public boolean isUserSend() {
        // True only for SENDER_TYPE_USER (1); 2, the default 0 or any other value counts as not
        // sent by the user.
        return senderType == SENDER_TYPE_USER;
    }
}
