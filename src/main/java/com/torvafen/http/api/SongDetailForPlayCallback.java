/*
 * Turns the reply of a song play request into one SongPlayResponse and passes it to the listener
 * with true. A failed request passes false and null.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.SongPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SongDetailForPlayCallback implements HttpExecuteResult{
   public SongDetailForPlayCallback(ReadingApi readingApi, ExecuteResultListener<SongPlayResponse> l) {
    this.readingApi= readingApi;
    // This request carries no loading dialog, so onHttpResult goes straight to the listener.
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<SongPlayResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// If parsing throws, the listener is not called at all.
						listener.onHttpResult(true, JsonUtils.fromJson(msg, SongPlayResponse.class));
					}
				}
  }


}
