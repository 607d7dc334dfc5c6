/*
 * Concrete list of SchoolTeacherModel, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.relation.SchoolTeacherModel;

public class List_SchoolTeacherModel
    extends ArrayList<SchoolTeacherModel>
{


}
