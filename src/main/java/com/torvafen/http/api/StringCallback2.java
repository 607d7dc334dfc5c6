/*
 * Hands the raw response text of an HTTP call to a String listener without parsing it: (false,
 * null) on failure and (true, msg) on success. It has only the ReadingApi constructor.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class StringCallback2 implements HttpExecuteResult{
   public StringCallback2(ReadingApi readingApi, ExecuteResultListener<String> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<String> listener;

  public void onHttpResult(boolean result, String msg) {
    			if (loading != null) {
					loading.dismissLoading();
				}
				// With no listener, the result is ignored.
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						listener.onHttpResult(true, msg);
					}
				}
  }


}
