/*
 * Parses a successful HTTP body into one PictureBookServiceResponse for the listener, or reports
 * false with null when the flag is false. Unlike the pass-through callbacks, it accepts a loading
 * helper and hides it before notifying the listener.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.PictureBookServiceResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 绘本相关请求的回调函数
 */
public final class PictureBookServiceCallback implements HttpExecuteResult {

	final PictureBookRequests requests;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;

	/**
	 * Any of the three arguments may be null: a null helper skips the hiding step, and a null
	 * listener drops the result.
	 */
	public PictureBookServiceCallback(PictureBookRequests requests, LoadingHelper loadingHelper, ExecuteResultListener listener) {
		this.requests = requests;
		this.loadingHelper = loadingHelper;
		this.listener = listener;
	}

	@Override
	public final void onHttpResult(boolean isNetworkError, String result) {
		// 隐藏正在加载中的对话框
		if (loadingHelper != null) {
			loadingHelper.dismissLoading();
		}
		// 处理返回的结果
		if (listener != null) {
			if (!isNetworkError) {// 网络请求失败
				listener.onHttpResult(false, null);
			} else {// 网络请求成功
				// Parsed as a single object with a class token, since no generic type is involved.
				PictureBookServiceResponse response = JsonUtils.fromJson(result, PictureBookServiceResponse.class);
				listener.onHttpResult(true, response);
			}
		}
	}
}
