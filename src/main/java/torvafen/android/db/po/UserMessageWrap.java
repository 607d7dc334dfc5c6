/*
 * Pairs a batch of user messages with its sync timestamp.
 */
package torvafen.android.db.po;

import java.util.List;

import torvafen.android.db.table.UserMessage;

/***
 * 封装了消息内容 以及 相关时间戳
 *
 */
public class UserMessageWrap {
    public List<UserMessage> userMessages;
    public long syncTime;
}
