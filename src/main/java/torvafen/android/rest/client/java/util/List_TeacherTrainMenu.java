/*
 * Concrete list of TeacherTrainMenu, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherTrainMenu;

public class List_TeacherTrainMenu
    extends ArrayList<TeacherTrainMenu>
{


}
