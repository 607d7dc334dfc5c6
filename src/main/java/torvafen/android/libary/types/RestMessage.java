/*
 * Holds an error code and its extra text; with no constructor, they read 0 and null until set.
 */
package torvafen.android.libary.types;

import java.io.Serializable;

/**
 * 服务器的错误响应: errorCode 与说明
 */
public class RestMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String moreInfo;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

	public void setMoreInfo(String moreInfo) {
		this.moreInfo = moreInfo;
	}

}
