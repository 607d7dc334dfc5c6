/*
 * Adapts the outcome of an HTTP call into a list of BookListDTO for one listener;
 * ReadingApi.getFavoriteBook creates it. A failure reaches the listener as (false, null), and a
 * success as true with the response text parsed as a JSON array.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.BookListDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class FavoriteBooksCallback implements HttpExecuteResult{
   public FavoriteBooksCallback(ReadingApi readingApi, ExecuteResultListener<List<BookListDTO>> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<BookListDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    			if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The TypeToken keeps BookListDTO as the element type, so each array entry
						// becomes a BookListDTO.
						List<BookListDTO> listBookList = JsonUtils.fromJson(msg,
								new TypeToken<List<BookListDTO>>() {
								}.getType());
						listener.onHttpResult(true, listBookList);
					}
				}
  }


}
