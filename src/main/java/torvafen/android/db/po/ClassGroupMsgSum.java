/*
 * Holds two unread-message counts, split by the tab that shows them, both set by the constructor.
 */
package torvafen.android.db.po;

public class ClassGroupMsgSum {

   public ClassGroupMsgSum(int classGroupTabMsgCount, int otherClassesMsgCount) {
       this.classGroupTabMsgCount = classGroupTabMsgCount;
       this.otherClassesMsgCount = otherClassesMsgCount;
   }

    /**
     * 班级群组Tab的消息
     * 用于显示班级tab上面
     */
    public int classGroupTabMsgCount;

    /**
     * 其他消息
     * babyShof和论坛的消息
     * 用于显示发现tab上面
     */
    public int otherClassesMsgCount;

}
