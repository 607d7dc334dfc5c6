/*
 * Concrete list of TeacherNewsSearch, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherNewsSearch;

public class List_TeacherNewsSearch
    extends ArrayList<TeacherNewsSearch>
{


}
