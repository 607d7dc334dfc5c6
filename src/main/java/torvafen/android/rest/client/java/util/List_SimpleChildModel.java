/*
 * Concrete list of SimpleChildModel, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.relation.SimpleChildModel;

public class List_SimpleChildModel
    extends ArrayList<SimpleChildModel>
{


}
