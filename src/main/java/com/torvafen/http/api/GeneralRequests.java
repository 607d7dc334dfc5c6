/*
 * Provides a lazily created singleton and a reusable callback that turns a raw HTTP result into a
 * listener call. The callback first hides the optional loading indicator. It then passes the
 * response body through unparsed when the flag is true, or false with null otherwise.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 通用请求
 */
public final class GeneralRequests {

	/**
	 * 本类的单例对象
	 */
	private static GeneralRequests instance = null;

	/**
	 * 私有构造函数，不允许外部新建
	 */
	private GeneralRequests() {
	}

	/**
	 * 获取本类的单例对象
	 *
	 * @return 本类的单例对象
	 */
	public final static GeneralRequests getInstance() {
		if (instance == null) {
			instance = new GeneralRequests();
		}
		return instance;
	}

	/**
	 * 通用请求的回调函数
	 */
	public static final class AccountUpdateCallback implements HttpExecuteResult {

		final GeneralRequests requests;
		final LoadingHelper loadingHelper;
		final ExecuteResultListener listener;

		/**
		 * Any argument may be null. A null listener leaves the callback with nothing to do but
		 * hide the indicator.
		 */
		public AccountUpdateCallback(GeneralRequests requests, LoadingHelper loadingHelper, ExecuteResultListener listener) {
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
				// A false flag is reported as failure, and a true flag forwards the raw string as
				// the result.
				if (!isNetworkError) {// 网络请求失败
					listener.onHttpResult(false, null);
				} else {// 网络请求成功
					listener.onHttpResult(true, result);
				}
			}
		}
	}
}
