/*
 * Concrete list of BorrowBookHistory, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.books.BorrowBookHistory;

public class List_BorrowBookHistory
    extends ArrayList<BorrowBookHistory>
{


}
