/*
 * Concrete list of ChildWeekSummary, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.classmoment.ChildWeekSummary;

public class List_ChildWeekSummary
    extends ArrayList<ChildWeekSummary>
{


}
