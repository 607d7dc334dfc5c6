/*
 * Adapts the outcome of an HTTP call into one EBookEntryResponse for a listener. A failed call is
 * reported as (false, null), and a successful one as true with the response text parsed as a JSON
 * object of that class.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.EBookEntryResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class EntryRequestCallback<T> implements HttpExecuteResult{
   public EntryRequestCallback(ReadingApi readingApi, ExecuteResultListener<EBookEntryResponse> listener) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=listener;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<EBookEntryResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// A class literal is enough here because EBookEntryResponse is not a
						// generic type.
						listener.onHttpResult(true, JsonUtils.fromJson(msg, EBookEntryResponse.class));
					}
				}
  }


}
