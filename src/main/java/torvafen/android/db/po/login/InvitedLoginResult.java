/*
 * Mutable holder pairing the inviter's id with the invite message from an invited login. Both
 * values are set in the constructor and can be replaced later through the setters.
 */
package torvafen.android.db.po.login;

public class InvitedLoginResult {

    private long inviterId;
    private String inviteMessage;

    public InvitedLoginResult(long inviterId, String inviteMessage) {
        this.inviterId = inviterId;
        this.inviteMessage = inviteMessage;
    }

    public long getInviterId() {
        return inviterId;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }
}
