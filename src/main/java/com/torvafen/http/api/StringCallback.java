/*
 * Passes the raw response text of an HTTP call straight to a String listener, with no JSON
 * parsing. It can be built from either a ReadingApi or a WaWaShowApi; each constructor stores its
 * own reference and sets the other to null. Failure is reported as (false, null), and success as
 * (true, msg).
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class StringCallback implements HttpExecuteResult{
   public StringCallback(ReadingApi readingApi, ExecuteResultListener<String> l) {
    this.readingApi= readingApi;
    this.api = null;
    this.loading= null;
    this.listener=l;
  }

    public StringCallback(WaWaShowApi api, ExecuteResultListener<String> listener) {
        this.api = api;
        this.readingApi = null;
        // This constructor takes no loader, so loading is always null and the dismiss step never
        // runs.
        this.loading = null;
        this.listener = listener;
    }

  final ReadingApi readingApi;

    final WaWaShowApi api;

  final LoadingHelper loading;

  final ExecuteResultListener<String> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// msg is passed on unchanged, so the listener sees exactly the text the
						// executor delivered.
						listener.onHttpResult(true, msg);
					}
				}
  }


}
