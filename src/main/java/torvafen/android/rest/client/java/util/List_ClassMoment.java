/*
 * Concrete list of ClassMoment, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.classmoment.ClassMoment;

public class List_ClassMoment
    extends ArrayList<ClassMoment>
{


}
