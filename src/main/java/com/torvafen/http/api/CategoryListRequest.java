/*
 * Turns the raw reply of a category request into a list of BookCategoryDTO and hands it to the
 * caller's listener. If the request failed, the listener gets false and null. If it succeeded, the
 * response text is parsed as a JSON array and passed on with true.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.BookCategoryDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class CategoryListRequest implements HttpExecuteResult{
   public CategoryListRequest(ReadingApi readingApi, ExecuteResultListener<List<BookCategoryDTO>> l) {
    this.readingApi= readingApi;
    // No loading dialog is tied to this request, so onHttpResult never has one to dismiss.
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<BookCategoryDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						List<BookCategoryDTO> songCategories = JsonUtils.fromJson(msg, new TypeToken<List<BookCategoryDTO>>() {
						}.getType());
						listener.onHttpResult(true, songCategories);
					}
				}
  }


}
