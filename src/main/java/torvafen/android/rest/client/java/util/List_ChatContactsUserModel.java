/*
 * Concrete list of ChatContactsUserModel, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.relation.ChatContactsUserModel;

public class List_ChatContactsUserModel
    extends ArrayList<ChatContactsUserModel>
{


}
