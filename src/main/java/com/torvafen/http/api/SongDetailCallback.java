/*
 * Adapts the outcome of an HTTP call into one SongDetailResponse for a listener. A failed call is
 * passed on as (false, null), and a successful one as true with the response text parsed as a
 * single JSON object.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.SongDetailResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SongDetailCallback implements HttpExecuteResult{
   public SongDetailCallback(ReadingApi readingApi, ExecuteResultListener<SongDetailResponse> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<SongDetailResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The class literal suffices since the target type is not generic; the
						// parsed value is passed on just as JsonUtils returns it.
						SongDetailResponse response = JsonUtils.fromJson(
								msg, SongDetailResponse.class);
						listener.onHttpResult(true, response);
					}
				}
  }


}
