/*
 * Groups a login type with a user login result and an invited login result, readable through
 * getters and settable only through the public fields, and is Serializable without Parcel support.
 */
package torvafen.android.db.po.login;

import java.io.Serializable;

/**
 * v4/login 的结果: 登录类型与其结果
 */
public class LoginResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public LoginType loginType;
	public LoginResult userLoginResult;
	public InvitedLoginResult invitedLoginResult;

	public LoginType getLoginType() {
		return loginType;
	}

	public LoginResult getUserLoginResult() {
		return userLoginResult;
	}

	public InvitedLoginResult getInvitedLoginResult() {
		return invitedLoginResult;
	}

}
