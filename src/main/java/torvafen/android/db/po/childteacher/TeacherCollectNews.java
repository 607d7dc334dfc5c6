/*
 * One teacher news or activity entry, with title, description, send time, read and reply counts,
 * and pictures. Type 0 marks news and type 1 an activity, and pictureList starts empty.
 */
package torvafen.android.db.po.childteacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师要参加吧活动
 * 
 */
public class TeacherCollectNews {

    public long         id;
    public String       title;

    public String       desp;

    public int          type;                  // 0,资讯，1 活动
    public long         senderTime;
    public int          readCount;
    public int          replyCount;
    public List<String> pictureList = new ArrayList<String>();

}
