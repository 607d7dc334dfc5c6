/*
 * Concrete list of ClassChecked, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.schoolmgmt.ClassChecked;

public class List_ClassChecked
    extends ArrayList<ClassChecked>
{


}
