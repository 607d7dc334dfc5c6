package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 通用请求的回调函数
 */
public final class GeneralRequests$1 implements HttpExecuteResult {

	final GeneralRequests requests;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;

	public GeneralRequests$1(GeneralRequests requests, LoadingHelper loadingHelper, ExecuteResultListener listener) {
		this.requests = requests;
		this.loadingHelper = loadingHelper;
		this.listener = listener;
	}

	/**
	 * Dismisses the dialog first on both outcomes. It then forwards the raw response text without
	 * parsing it.
	 */
	@Override
	public final void onHttpResult(boolean isNetworkError, String result) {
		// 隐藏正在加载中的对话框
		if (loadingHelper != null) {
			loadingHelper.dismissLoading();
		}
		// 处理返回的结果
		if (listener != null) {
			// A false flag is handled as failure, and the listener gets false and null.
			if (!isNetworkError) {// 网络请求失败
				listener.onHttpResult(false, null);
			} else {// 网络请求成功
				listener.onHttpResult(true, result);
			}
		}
	}
}
