/*
 * Concrete list of ClassProfile, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.table.ClassProfile;

public class List_ClassProfile
    extends ArrayList<ClassProfile>
{


}
