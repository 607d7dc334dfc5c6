package com.torvafen.http.api;

import com.torvafen.http.model.SongHomeResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Turns a raw HTTP result into one SongHomeResponse. The constructor always sets loading to null,
 * so no dialog is dismissed.
 */
public final class ReadingApi$28 implements HttpExecuteResult{
   public ReadingApi$28(ReadingApi readingApi, ExecuteResultListener<SongHomeResponse> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<SongHomeResponse> listener;

  public void onHttpResult(boolean result, String msg) {
								if (loading != null) {
							loading.dismissLoading();
						}
						if (listener != null) {
							// Failure gives false and null, while success parses msg as a single
							// object. A null listener drops the result.
							if (!result) {
								listener.onHttpResult(false, null);
							} else {
								SongHomeResponse response = JsonUtils.fromJson(
										msg, SongHomeResponse.class);
								listener.onHttpResult(true, response);
							}
						}
  }


}
