/*
 * Serializable data for a user's profile page: profile, attention status, counts, chat permission,
 * and lists of children, posts and teacher album entries.
 */
package torvafen.android.db.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.table.UserProfile;

public class UserHouseProfile implements Serializable{

    private static final long serialVersionUID = 538976669374214987L;
    public UserProfile userProfile;
    public AttentionStatus attentionStatus;
    public int myAttentionCount;
    public int myFansCount;
    public int levelCount;
    public int topicPostCount;
    /**
     * 聊天权限
     */
    public boolean chatEnable;
    /**
     * 孩子
     */
    public List<UserHouseChildItem> houseChildItems = new ArrayList<UserHouseChildItem>();
    /**
     * 用户发的帖子
     */
    public List<TopicPost> topicPosts = new ArrayList<TopicPost>();
    
    /**
     * Reuses the child item type for album entries; like the other lists it starts empty, not
     * null.
     */
    public List<UserHouseChildItem> teacherAlbum = new ArrayList<UserHouseChildItem>();
    
    /**
     * Three-state relation between the viewer and this user, where linked means both follow each
     * other.
     */
    public enum AttentionStatus {
        noAttention, //还没关注
        yesAttention,   //已关注
        linked; //相互关注
    }
}
