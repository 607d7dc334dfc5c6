/*
 * Turns a REST error reply into at most one toast. Codes above 7000 show the server's own text;
 * other known codes use the fixed table below.
 */
package torvafen.android.libary.utils.net;

import android.util.SparseArray;

import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.utils.ToastHelper;

/**
 * RestApi接口调用错误处理
 */
public final class ErrorHandler {

	/**
	 * Keys are error codes. The table is public and mutable, and entries added elsewhere are also
	 * used by handle.
	 */
	public static final SparseArray<String> messages = new SparseArray<String>();

	static {
        messages.put(1011, "参数错误，请重试");
        messages.put(2006, "登录失败，无法获取到您的设备识别码");
        messages.put(2012, "帐号错误，请检查您的帐号");
        messages.put(2013, "密码格式错误，请修改后重试");
        messages.put(2030, "手机号码格式错误，请修改后重试");
        messages.put(2031, "手机号码已存在，请修改后重试");
        messages.put(2032, "你输入的手机号码已经是示例用户");
        messages.put(2033, "验证码错误，请修改后重试");
        messages.put(2034, "验证码错误，请修改后重试");
        messages.put(2035, "申请验证码太频繁，请稍后再申请");
	}

	public static final void handle(RestMessage restMessage) {
		if (restMessage != null) {
            // For example, 7001 with moreInfo "x" shows "x", and 7001 with null moreInfo falls
            // through to the table lookup. A code missing from the table, or a null message, shows
            // nothing.
            if (restMessage.getErrorCode() > 7000 && restMessage.getMoreInfo() != null) {
                ToastHelper.showToast(restMessage.getMoreInfo());
            } else if (messages.indexOfKey(restMessage.getErrorCode()) >= 0) {
                ToastHelper.showToast(messages.get(restMessage.getErrorCode()));
            }
		}
	}
}
