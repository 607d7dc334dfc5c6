package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.BorrowBookHistory;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 获取孩子的借阅历史记录列表请求的回调函数
 */
public final class PictureBookRequests$3 implements HttpExecuteResult {

	final PictureBookRequests requests;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;

	/**
	 * Takes no loading helper. The field stays null, so the dismiss step is always skipped.
	 */
	public PictureBookRequests$3(PictureBookRequests requests, ExecuteResultListener listener) {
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
			// A false flag gives false and null. Otherwise the body is parsed as a list of
			// BorrowBookHistory, and TypeToken keeps the erased element type.
			if (!isNetworkError) {// 网络请求失败
				listener.onHttpResult(false, null);
			} else {// 网络请求成功
				java.lang.reflect.Type type = new TypeToken<List<BorrowBookHistory>>() {
				}.getType();
				List<BorrowBookHistory> bookHistoryList = JsonUtils.fromJson(result, type);

				listener.onHttpResult(true, bookHistoryList);
			}
		}
	}
}
