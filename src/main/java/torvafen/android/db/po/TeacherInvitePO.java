/*
 * Serializable record of a teacher's class invitation: invite, class, teacher and invitee ids,
 * timestamps, the invitee's phone, name and password, and the teacher's name.
 */
package torvafen.android.db.po;

import java.io.Serializable;

public class TeacherInvitePO implements Serializable {

    private static final long serialVersionUID = -1633442378152968744L;

    public long id;
    public long classId;
    public long teacherId;
    public long inviteeUserId;
    public long registerTime;
    public long createTime;
    public String inviteePhone;
    public String inviteeUserName;
    public String inviteePass;
    public String teacherName;
}
