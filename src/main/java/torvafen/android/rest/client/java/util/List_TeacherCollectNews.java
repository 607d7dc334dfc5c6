/*
 * Concrete list of TeacherCollectNews, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherCollectNews;

public class List_TeacherCollectNews
    extends ArrayList<TeacherCollectNews>
{


}
