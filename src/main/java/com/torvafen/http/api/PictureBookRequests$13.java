package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 直通的请求回调函数
 */
public final class PictureBookRequests$13 implements HttpExecuteResult {

	final PictureBookRequests requests;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;

	/**
	 * Takes no loading helper, so the field is always null.
	 */
	public PictureBookRequests$13(PictureBookRequests requests, ExecuteResultListener listener) {
		this.requests = requests;
		this.loadingHelper = null;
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
			// A false flag gives false and null. Otherwise the raw response text is passed on
			// unparsed.
			if (!isNetworkError) {// 网络请求失败
				listener.onHttpResult(false, null);
			} else {// 网络请求成功
				listener.onHttpResult(true, result);
			}
		}
	}
}
