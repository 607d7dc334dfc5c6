/*
 * Concrete list of TeacherCheckSummary, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;

public class List_TeacherCheckSummary
    extends ArrayList<TeacherCheckSummary>
{


}
