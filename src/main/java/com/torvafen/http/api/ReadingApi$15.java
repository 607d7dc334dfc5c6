package com.torvafen.http.api;

import com.torvafen.http.model.EBookHomeResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Turns a raw HTTP result into one EBookHomeResponse. The constructor always sets loading to null.
 */
public final class ReadingApi$15 implements HttpExecuteResult{
   public ReadingApi$15(ReadingApi readingApi, ExecuteResultListener<EBookHomeResponse> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<EBookHomeResponse> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					// Failure gives false and null, and success parses msg as a single object.
					// Nothing happens when the listener is null.
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						EBookHomeResponse response = JsonUtils.fromJson(msg,
								EBookHomeResponse.class);
						listener.onHttpResult(true, response);
					}
				}
  }


}
