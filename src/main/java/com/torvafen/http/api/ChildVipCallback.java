/*
 * Adapts the outcome of an HTTP call into one ChildVipDTO for a listener, using a loader supplied
 * by the caller. A failed call is reported as (false, null), and a successful one as true with the
 * response text parsed as one JSON object.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.ChildVipDTO;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ChildVipCallback implements HttpExecuteResult{
   public ChildVipCallback(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<ChildVipDTO> l) {
    this.readingApi= readingApi;
    this.loading= loading;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<ChildVipDTO> listener;

  public void onHttpResult(boolean result, String msg) {
				// Runs before the listener check, so the loader closes even without a listener.
				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						listener.onHttpResult(true, JsonUtils.fromJson(msg, ChildVipDTO.class));
					}
				}
  }


}
