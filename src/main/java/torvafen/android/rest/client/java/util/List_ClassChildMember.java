/*
 * Concrete list of ClassChildMember, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.relation.ClassChildMember;

public class List_ClassChildMember
    extends ArrayList<ClassChildMember>
{


}
