/*
 * Concrete list of ClassWeekSummary, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.table.ClassWeekSummary;

public class List_ClassWeekSummary
    extends ArrayList<ClassWeekSummary>
{


}
