/*
 * VIP state of a user's picture-book privilege for one child. It holds the guide link, the child's
 * data, the expiry as both a number and a string, the borrow count against its maximum, and the
 * borrow history. The fields documented as zero or null take those values when the child's
 * privilege is off. The history list starts empty rather than null.
 */
package torvafen.android.db.po.books;

import java.util.ArrayList;
import java.util.List;

public class PictureBookVip {

    /** 绘本vip使用规则页Url */
    public String               guideUrl;

    /** 孩子id，孩子所属特权状态为false则为0 */
    public long                 childId;

    /** 孩子头像，孩子所属为特权状态为false则为null */
    public String               childPicture;

    /** 孩子姓名，孩子所属特权状态为false则为null */
    public String               childName;

    /** 用户是否vip（老用户或者vip用户） */
    public boolean              vipOpen;

    /** 到期时间 */
    public long                 expireTime;

    /** 到期时间字符串 ，孩子所属特权状态为false则为null */
    public String               expireTimeString;

    /** 孩子绘本借阅数量，孩子所属特权状态为false则为0 */
    public int                  borrowCount;

    /** 孩子绘本可借阅最大数量，孩子所属特权状态为false则为0 */
    public int                  maxBorrowCount;

    /** 借阅历史 */
    public List<BorrowBookHistory> borrowBookHistories = new ArrayList<BorrowBookHistory>();

}
