/*
 * Concrete list of TeacherTrainSearch, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherTrainSearch;

public class List_TeacherTrainSearch
    extends ArrayList<TeacherTrainSearch>
{


}
