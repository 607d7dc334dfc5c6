/*
 * Concrete list of PictureBookReply, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.books.PictureBookReply;

public class List_PictureBookReply
    extends ArrayList<PictureBookReply>
{


}
