/*
 * Concrete list of TeacherTrainReplyResponse, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;

public class List_TeacherTrainReplyResponse
    extends ArrayList<TeacherTrainReplyResponse>
{


}
