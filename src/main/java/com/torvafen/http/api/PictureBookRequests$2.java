package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.PictureBookVip;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 获取VIP用户的绘本信息列表回调函数
 */
public final class PictureBookRequests$2 implements HttpExecuteResult {

	final PictureBookRequests requests;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;

	/**
	 * Takes no loading helper. The field stays null, so no dialog is dismissed here.
	 */
	public PictureBookRequests$2(PictureBookRequests requests, ExecuteResultListener listener) {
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
			// A false flag gives false and null. Otherwise the body becomes a list of
			// PictureBookVip through TypeToken, because the generic type is erased at runtime.
			if (!isNetworkError) {// 网络请求失败
				listener.onHttpResult(false, null);
			} else {// 网络请求成功
				java.lang.reflect.Type type = new TypeToken<List<PictureBookVip>>() {
				}.getType();
				List<PictureBookVip> bookList = JsonUtils.fromJson(result, type);

				listener.onHttpResult(true, bookList);
			}
		}
	}
}
