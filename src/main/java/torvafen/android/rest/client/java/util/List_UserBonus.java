/*
 * Concrete list of UserBonus, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.userbonus.UserBonus;

public class List_UserBonus
    extends ArrayList<UserBonus>
{


}
