/*
 * Topic group index page: the group, its post and member counts, the viewing user's role, and the
 * top and general post lists. hasSenderRole reads topicGroup and currentUserRole to decide whether
 * that user may post, so currentUserRole must be set before it is called.
 */
package torvafen.android.db.po.topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.StringUtils;

public class TopicIndex implements Serializable {
	private static final long serialVersionUID = 2397843791144013084L;
	public TopicGroup topicGroup;
    public long postCount;
    public long memberCount;
    public String currentUserRole;

    public List<TopicPost> topPosts;
    public List<TopicPost> generalPosts;

    /**
     * 拥有发言权限：
     * 1、role字段没有值时可以发言
     * 2、role字段有值时，当前用户角色需匹配（如role==TEACHER,应该只有老师可以发言）
     * 没有topicGroup时不能发言
     */
    public boolean hasSenderRole() {
    	// Starts as allowed; only a missing group or a failed role check turns the result false.
    	boolean result = true;
    	if (topicGroup != null) {
    		if (!StringUtils.isEmpty(topicGroup.senderRole)) { // 如果role不为空
    			// An empty currentUserRole is refused whenever senderRole is set, and so is a role
    			// that indexOf cannot find in senderRole (result -1).
    			if (StringUtils.isEmpty(currentUserRole) || topicGroup.senderRole.indexOf(currentUserRole) < 0) {
    				result = false;
    			} 
    		}
    	} else {
    		result = false;
    	}
    	return result;
    }

    /**
     * Both post lists start empty and non-null, so a new index returns empty lists rather than
     * null.
     */
    public TopicIndex() {
        topPosts = new ArrayList<TopicPost>();
        generalPosts = new ArrayList<TopicPost>();
    }

    public TopicGroup getTopicGroup() {
        return topicGroup;
    }

    public long getPostCount() {
        return postCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setCurrentUserRole(String currentUserRole) {
        this.currentUserRole = currentUserRole;
    }

    public List<TopicPost> getTopPosts() {
        return topPosts;
    }

    public List<TopicPost> getGeneralPosts() {
        return generalPosts;
    }
}
