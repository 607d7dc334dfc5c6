/*
 * Concrete list of SimpleUserModel, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.table.SimpleUserModel;

public class List_SimpleUserModel
    extends ArrayList<SimpleUserModel>
{


}
