/*
 * Plain holder of the six login fields. The empty constructor leaves the strings null and type 0;
 * the full one sets all six.
 */
package torvafen.android.libary.types;

import java.io.Serializable;

/**
 * 登录请求 (PUT v4/login 的 body)
 */
public class LoginRequest implements Serializable {
	/**
	 * Changing this number makes copies serialized with the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String account;
	private String password;
	private String code;
	private int type;
	private String location;
	private String ip;

	public LoginRequest() {
	}

	/**
	 * Parameters run account, password, code, type, location, ip; five are strings, so swapping
	 * two of them still compiles.
	 */
	public LoginRequest(String account, String password, String code, int type, String location, String ip) {
		this.account = account;
		this.password = password;
		this.code = code;
		this.type = type;
		this.location = location;
		this.ip = ip;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
