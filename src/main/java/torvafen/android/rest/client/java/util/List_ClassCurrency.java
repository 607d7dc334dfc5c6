/*
 * Concrete list of ClassCurrency, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.schoolmgmt.ClassCurrency;

public class List_ClassCurrency
    extends ArrayList<ClassCurrency>
{


}
