package torvafen.android.db.po;

import torvafen.android.db.table.ChildProfile;

/**
 * <p/>
 * 描述: 秀秀列表的 Json
 */
public class ShowHouseProfile{


    /**
     * 秀秀的孩子基本信息
     */
    public ChildProfile childProfile;

    /**
     * 访客量
     */
    public int visitorCount;

    /**
     * 获得的鲜花次数
     */
    public int flowerCount;


    /**
     * 获得的回复数
     */
    public int replyCount;
}
