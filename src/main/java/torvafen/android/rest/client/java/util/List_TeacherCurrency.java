/*
 * Concrete list of TeacherCurrency, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.schoolmgmt.TeacherCurrency;

public class List_TeacherCurrency
    extends ArrayList<TeacherCurrency>
{


}
