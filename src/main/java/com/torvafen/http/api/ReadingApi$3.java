package com.torvafen.http.api;

import com.torvafen.http.model.CartInfoResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the result into one CartInfoResponse. A loading dialog, if given, is dismissed on both
 * outcomes before the listener runs.
 */
public final class ReadingApi$3 implements HttpExecuteResult{
   public ReadingApi$3(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<CartInfoResponse> l) {
    this.readingApi= readingApi;
    this.loading= loading;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<CartInfoResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					// On failure the listener gets false and null, never the raw message.
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						listener.onHttpResult(true, JsonUtils.fromJson(msg, CartInfoResponse.class));
					}
				}
  }


}
