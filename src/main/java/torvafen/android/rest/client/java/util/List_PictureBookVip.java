/*
 * Concrete list of PictureBookVip, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.books.PictureBookVip;

public class List_PictureBookVip
    extends ArrayList<PictureBookVip>
{


}
