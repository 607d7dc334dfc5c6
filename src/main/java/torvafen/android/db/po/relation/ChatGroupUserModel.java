/*
 * Chat group member with a user-type code that marks teachers.
 */
package torvafen.android.db.po.relation;

public class ChatGroupUserModel {
    /**
     * 与后台约定下，区分老师真实身份
     */
    public int userType;
    public long userId;
    public String userName;
    public String userPicture;
    /**
     * Only userType 2 counts as a teacher; any other value returns false.
     */
    public boolean isTeacher() {
        return  2 == userType;
    }

}
