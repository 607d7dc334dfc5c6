package com.torvafen.http.api;

import com.torvafen.http.model.ReadingSearchResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the result into one ReadingSearchResponse. A loading dialog, if given, is dismissed on
 * both outcomes before the listener runs.
 */
public final class ReadingApi$24 implements HttpExecuteResult{
   public ReadingApi$24(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<ReadingSearchResponse> l) {
    this.readingApi= readingApi;
    this.loading= loading;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<ReadingSearchResponse> listener;

  public void onHttpResult(boolean result, String msg) {
				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					// On failure the listener receives false and null, never msg. Nothing is
					// delivered when the listener is null.
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
					 	ReadingSearchResponse response = JsonUtils.fromJson(msg, ReadingSearchResponse.class);
						listener.onHttpResult(true, response);
					}
				}
  }


}
