/*
 * Concrete list of SimpleClassModel, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.relation.SimpleClassModel;

public class List_SimpleClassModel
    extends ArrayList<SimpleClassModel>
{


}
