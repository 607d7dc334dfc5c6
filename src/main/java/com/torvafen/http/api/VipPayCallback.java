/*
 * Closes the caller's loading dialog when a VIP pay request returns. It then passes the listener
 * the raw response string with true, or null with false on failure.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class VipPayCallback implements HttpExecuteResult{
   public VipPayCallback(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<String> l) {
    this.readingApi= readingApi;
    this.loading= loading;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  /**
   * Typed as String because the body is handed on without parsing.
   */
  final ExecuteResultListener<String> listener;

  public void onHttpResult(boolean result, String msg) {
				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						listener.onHttpResult(true, msg);
					}
				}
  }


}
