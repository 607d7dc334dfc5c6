/*
 * Concrete list of SchoolArchive, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.SchoolArchive;

public class List_SchoolArchive
    extends ArrayList<SchoolArchive>
{


}
