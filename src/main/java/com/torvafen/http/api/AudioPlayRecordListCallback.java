/*
 * Adapts the raw outcome of an HTTP call into a list of AudioPlayRecordDTO for one listener;
 * ReadingApi.getPlayRecord creates it. onHttpResult receives a success flag and the response text.
 * A failure reaches the listener as (false, null), and a success as true plus the parsed list.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.AudioPlayRecordDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class AudioPlayRecordListCallback implements HttpExecuteResult{
  
 public AudioPlayRecordListCallback(ReadingApi readingApi,ExecuteResultListener<List<AudioPlayRecordDTO>> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
 }
   final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<AudioPlayRecordDTO>> listener;

  
  public void onHttpResult(boolean result, String msg) {
    if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The anonymous TypeToken subclass keeps the List element type, so the
						// JSON array is read as AudioPlayRecordDTO objects.
						List<AudioPlayRecordDTO> songCategories = JsonUtils.fromJson(msg,
								new TypeToken<List<AudioPlayRecordDTO>>() {
								}.getType());
						listener.onHttpResult(true, songCategories);
					}
				}
  }


}
