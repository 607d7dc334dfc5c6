/*
 * Concrete list of TrainCompanyCourse, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TrainCompanyCourse;

public class List_TrainCompanyCourse
    extends ArrayList<TrainCompanyCourse>
{


}
