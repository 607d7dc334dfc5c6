/*
 * Serializable entry in a user's attention list: the followed user's identity and texts, follow
 * and mutual flags, an unread count and an update time.
 */
package torvafen.android.db.po;

import java.io.Serializable;

public class UserAttentionPO implements Serializable {

    private static final long serialVersionUID = -4158098392102844182L;

    public long updateTime;

    public long attentionUserId;
    public String attentionUserName;
    public String attentionUserPicture;
    public String attentionTitle;
    public String attentionDescription;
    public String attentionSource;
    public boolean follow;// 我是否关注此用户
    public boolean linked;// 相互关注
    public int newestMsgCount;
}
