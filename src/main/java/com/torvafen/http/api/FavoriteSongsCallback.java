/*
 * Adapts the outcome of an HTTP call into a list of SongListDTO for one listener;
 * ReadingApi.getFavoriteSong creates it. A failure reaches the listener as (false, null), and a
 * success as true with the response text parsed as a JSON array.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SongListDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class FavoriteSongsCallback implements HttpExecuteResult{
   public FavoriteSongsCallback(ReadingApi readingApi, ExecuteResultListener<List<SongListDTO>> l) {
    this.readingApi= readingApi;
    this.loading= null;
    this.listener=l;
  }

  final ReadingApi readingApi;

  final LoadingHelper loading;

  final ExecuteResultListener<List<SongListDTO>> listener;

  public void onHttpResult(boolean result, String msg) {
    				if (loading != null) {
					loading.dismissLoading();
				}
				// Without a listener, nothing is parsed or reported.
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// The anonymous TypeToken subclass preserves List<SongListDTO>, which a
						// plain class literal could not express.
						List<SongListDTO> listSongList = JsonUtils.fromJson(msg,
								new TypeToken<List<SongListDTO>>() {
								}.getType());
						listener.onHttpResult(true, listSongList);
					}
				}
  }


}
