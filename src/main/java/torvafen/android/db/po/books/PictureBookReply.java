/*
 * Serializable reply on a picture book. It holds the sender's identity, the text, up to three
 * preview pictures and the last-update time. It also has flags for pinned, liked and deleted, and
 * a like counter.
 */
package torvafen.android.db.po.books;

import java.io.Serializable;

/**
 * 绘本回复
 *
 */
public class PictureBookReply implements Serializable {

    private static final long serialVersionUID = -786020319091004778L;
    /**
     * 主键ID
     */
    public long               id;

    /**
     * 发送人ID
     */
    public long               senderId;

    /**
     * 发送人头像
     */
    public String             senderPicture;

    /**
     * 发送人昵称
     */
    public String             senderName;

    public long               bookId;

    /**
     * 热门回复的第一张图片
     */
    public String             firstPicture;

    /**
     * 热门回复的第二张图片
     */
    public String             secondPicture;

    /**
     * 热门回复的第三张图片
     */
    public String             thirdPicture;

    public String             content;

    /**
     * 最后更新时间
     */
    public long               updateTime;

    /**
     * 是否被置顶
     */
    public boolean            top;

    // 是否点赞
    public boolean            liked;

    /**
     * Kept as a separate number from the liked flag, so setting one does not change the other.
     */
    public int                likeCount;
    /**
     * 是否删除
     */
    public boolean            deleted;

    /**
     * Only calls Object's constructor, leaving every field at its default.
     */
    public PictureBookReply() {
        super();
    }
}
