/*
 * Request fields that complete an invited temporary user's details: two ids, a display name and a
 * password.
 */
package torvafen.android.db.po;

public class InviteCompleteInfoRequest {
	public long tempUserId;
	public long inviteId;
	public String displayName;
	public String password;
}
