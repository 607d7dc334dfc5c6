/*
 * Plain holder for one child's week summary: the child's id, name and picture, and a status
 * holding one of the three constants below.
 */
package torvafen.android.db.po.classmoment;

public class ChildWeekSummary {
    public final static int TEACHER_SUBMITED = 1;
    public final static int PARENT_REPLIED = 2;
    public final static int EMPTY = 0;

    /**
     * 孩子ID
     */
    public long childId;

    /**
     * 孩子名字
     */
    public String childName;

    /**
     * 孩子头像
     */
    public String childPicture;

    /**
     * 状态：EMPTY、TEACHER_SUBMITED 或 PARENT_REPLIED
     */
    public int status;
}
