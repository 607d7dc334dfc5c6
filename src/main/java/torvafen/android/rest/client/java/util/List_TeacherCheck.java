/*
 * Concrete list of TeacherCheck, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.teacherattendance.TeacherCheck;

public class List_TeacherCheck
    extends ArrayList<TeacherCheck>
{


}
