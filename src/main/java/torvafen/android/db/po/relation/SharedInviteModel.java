/*
 * Invite-sharing details: the school's name and picture, a description, and the invite URL. It is
 * a plain holder with getters and setters.
 */
package torvafen.android.db.po.relation;

public class SharedInviteModel {

    /**
     * schoolName : 测试学校
     * desp : 啦啦德玛西亚~
     * schoolPicture : http://a.com/em
     * inviteUrl : http://a.com/whth
     */
    private String schoolName;
    /**
     * Free-text description shown with the invite.
     */
    private String desp;
    private String schoolPicture;
    /**
     * Link the shared invite points to, kept exactly as received.
     */
    private String inviteUrl;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getSchoolPicture() {
        return schoolPicture;
    }

    public void setSchoolPicture(String schoolPicture) {
        this.schoolPicture = schoolPicture;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }
}
