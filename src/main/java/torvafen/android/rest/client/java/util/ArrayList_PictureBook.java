/*
 * Concrete list of PictureBook, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.books.PictureBook;

public class ArrayList_PictureBook
    extends ArrayList<PictureBook>
{


}
