package torvafen.android.db.po;

import java.util.List;

import torvafen.android.db.table.ChatMessage;

/**
 * 描述: 数据中心, 的 本地分页查询用的
 */
public class ChatMessageProfile {

    /**
     * 同步完成后的时间戳
     * 当小于 0 时, 无意义
     */
    public long syncTime;


    /**
     * Messages for one page of the local paged query.
     */
    public List<ChatMessage> chatMsgs;
}
