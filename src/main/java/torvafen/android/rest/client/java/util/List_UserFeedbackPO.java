/*
 * Concrete list of UserFeedbackPO, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.UserFeedbackPO;

public class List_UserFeedbackPO
    extends ArrayList<UserFeedbackPO>
{


}
