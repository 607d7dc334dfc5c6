/*
 * Concrete list of TeacherNewsMenu, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherNewsMenu;

public class List_TeacherNewsMenu
    extends ArrayList<TeacherNewsMenu>
{


}
