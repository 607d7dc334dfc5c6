/*
 * Concrete list of TopicPostReplyResponse, usable as a Class token for JSON arrays.
 */
package torvafen.android.rest.client.java.util;

import java.util.ArrayList;

import torvafen.android.db.po.childteacher.TopicPostReplyResponse;

public class List_TopicPostReplyResponse
    extends ArrayList<TopicPostReplyResponse>
{


}
