/*
 * Concrete list of MyTrainResBackBean, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.MyTrainResBackBean;

public class List_MyTrainResBackBean
    extends ArrayList<MyTrainResBackBean>
{


}
