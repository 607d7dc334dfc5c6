/*
 * Concrete list of TeacherInvitePO, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.TeacherInvitePO;

public class List_TeacherInvitePO
    extends ArrayList<TeacherInvitePO>
{


}
