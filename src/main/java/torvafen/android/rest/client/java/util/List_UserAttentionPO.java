/*
 * Concrete list of UserAttentionPO, used as the response type for attention lists.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.UserAttentionPO;

public class List_UserAttentionPO
    extends ArrayList<UserAttentionPO>
{


}
