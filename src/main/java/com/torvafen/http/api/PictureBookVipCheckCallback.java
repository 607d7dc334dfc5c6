/*
 * When a picture book VIP check finishes, closes the caller's loading dialog if there is one. It
 * then gives the listener the body parsed as one PictureBookVipResponse, or false and null when
 * the request failed.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.PictureBookVipResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class PictureBookVipCheckCallback implements HttpExecuteResult{
   public PictureBookVipCheckCallback(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<PictureBookVipResponse> l) {
    this.readingApi= readingApi;
    this.loading= loading;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<PictureBookVipResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// Parsing runs inline in the argument list, so if it throws, the listener
						// is never called.
						listener.onHttpResult(
								true,
								JsonUtils.fromJson(msg,
										PictureBookVipResponse.class));
					}
				}
  }


}
