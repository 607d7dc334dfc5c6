/*
 * Adapts the raw outcome of an HTTP call into a list of BookBorrowedDTO for one listener;
 * ReadingApi.getBorrowedHistory creates it. A failed call reaches the listener as (false, null),
 * and a successful one as true plus the response text parsed as a JSON array.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.BookBorrowedDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class BorrowedHistoryCallback implements HttpExecuteResult{
   public BorrowedHistoryCallback(ReadingApi readingApi, ExecuteResultListener<List<BookBorrowedDTO>> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<BookBorrowedDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    		if (loading != null) {
					loading.dismissLoading();
				}
				// With no listener, the response is dropped without being parsed.
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The TypeToken carries BookBorrowedDTO as the element type, so each array
						// entry becomes one record.
						List<BookBorrowedDTO> borrowedLists = JsonUtils
								.fromJson(msg,
										new TypeToken<List<BookBorrowedDTO>>() {
										}.getType());
						listener.onHttpResult(true, borrowedLists);
					}
				}
  }


}
