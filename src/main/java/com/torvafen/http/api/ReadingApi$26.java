package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.RecommendGoodsDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Turns a raw HTTP result into a list of RecommendGoodsDTO for the listener. The constructor fixes
 * loading to null, so no dialog is ever dismissed here.
 */
public final class ReadingApi$26 implements HttpExecuteResult{
   public ReadingApi$26(ReadingApi readingApi, ExecuteResultListener<List<RecommendGoodsDTO>> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<RecommendGoodsDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    						if (loading != null) {
							loading.dismissLoading();
						}
						if (listener != null) {
							if (!result) {
								listener.onHttpResult(false, null);
							} else {
								// The TypeToken is needed for the generic list type. On failure
								// the listener receives false and null, never msg, and a null
								// listener drops the result.
								List<RecommendGoodsDTO> recommends = JsonUtils
										.fromJson(msg,
												new TypeToken<List<RecommendGoodsDTO>>() {
												}.getType());
								listener.onHttpResult(true, recommends);
							}
						}
  }


}
