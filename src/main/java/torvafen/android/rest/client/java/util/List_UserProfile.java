/*
 * Concrete list of UserProfile, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.table.UserProfile;

public class List_UserProfile
    extends ArrayList<UserProfile>
{


}
