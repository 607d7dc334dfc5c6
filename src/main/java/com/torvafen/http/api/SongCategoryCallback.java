/*
 * Parses the reply of a song category request into List<SongCategoryDTO> for the listener. On
 * failure it hands the listener false and null.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SongCategoryDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SongCategoryCallback implements HttpExecuteResult{
   public SongCategoryCallback(ReadingApi readingApi, ExecuteResultListener<List<SongCategoryDTO>> l) {
    this.readingApi= readingApi;
    // Left null, so no dialog is dismissed when the reply arrives.
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<SongCategoryDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The anonymous TypeToken subclass preserves the SongCategoryDTO element
						// type, which a plain List class literal would lose to erasure.
						List<SongCategoryDTO> songCategories = JsonUtils.fromJson(msg, new TypeToken<List<SongCategoryDTO>>() {
						}.getType());
						listener.onHttpResult(true, songCategories);
					}
				}
  }


}
