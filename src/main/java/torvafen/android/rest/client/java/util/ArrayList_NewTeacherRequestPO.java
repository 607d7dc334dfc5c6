/*
 * Concrete list of NewTeacherRequestPO, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.schoolmgmt.NewTeacherRequestPO;

public class ArrayList_NewTeacherRequestPO
    extends ArrayList<NewTeacherRequestPO>
{


}
