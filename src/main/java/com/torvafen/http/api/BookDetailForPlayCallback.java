/*
 * Parses a successful reading request's response into a BookPlayResponse and hands it to the typed
 * listener. A failure reaches the listener as (false, null). The constructor takes no loading
 * dialog and sets the loading field to null.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.BookPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class BookDetailForPlayCallback implements HttpExecuteResult{
   public BookDetailForPlayCallback(ReadingApi readingApi, ExecuteResultListener<BookPlayResponse> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<BookPlayResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// Parsing happens here rather than in the listener, so listeners receive a
						// ready BookPlayResponse.
						BookPlayResponse response = JsonUtils.fromJson(msg,
								BookPlayResponse.class);
						listener.onHttpResult(true, response);
					}
				}
  }


}
