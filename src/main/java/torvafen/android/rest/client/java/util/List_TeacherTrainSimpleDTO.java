/*
 * Concrete list of TeacherTrainSimpleDTO, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;

public class List_TeacherTrainSimpleDTO
    extends ArrayList<TeacherTrainSimpleDTO>
{


}
