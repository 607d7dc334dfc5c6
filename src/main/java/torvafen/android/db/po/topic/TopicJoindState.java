/*
 * Serializable record of whether the current user has joined a topic group, and that user's role
 * there. The fields are public and can also be read through the getters.
 */
package torvafen.android.db.po.topic;

import java.io.Serializable;

public class TopicJoindState implements Serializable {
	private static final long serialVersionUID = 5075748768786437442L;
	public long groupId;
    public boolean joined;
    public String currentUserRole;
    
    /**
     * Leaves groupId at 0, joined false and currentUserRole null until the public fields are
     * filled.
     */
    public TopicJoindState() {
    	
    }
    
    public TopicJoindState(long groupId, boolean joined,String currentUserRole) {
    	this.groupId = groupId;
    	this.joined = joined;
    	this.currentUserRole = currentUserRole;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isJoined() {
        return joined;
    }

    public String getCurrentUserRole() {
        return currentUserRole;
    }
}
