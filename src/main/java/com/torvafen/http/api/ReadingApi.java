package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.AudioPlayRecordDTO;
import com.torvafen.http.model.BookBorrowedDTO;
import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.SongListDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** 读书相关接口 */
public final class ReadingApi {

	/**
	 * Lazily creates the one shared instance on the first call; later calls return that same
	 * object.
	 */
	public static final ReadingApi getInstance() {
		if (instance == null) {
			instance = new ReadingApi();
		}
		return instance;
	}
	private static ReadingApi instance  = null;
	private ReadingApi() {
	}

	/*********************************儿歌******************************************************/
	/** 按照关键词搜索儿歌 */
	public final void searchSongs(String keywords, int offset, ExecuteResultListener<List<SongListDTO>> listener, LoadingHelper loading) {
		// Offset is turned into a string first, so the format only pastes text and the locale has
		// no effect. For example, offset 20 gives "offset=20&sessionKey=" followed by the current
		// session key.
		String args = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
		PostRequest request = new PostRequest(Uris.buildRestURL("/reading/search/song/v42", args));
		// The keywords go in the POST body, not in the query string.
		request.setData(keywords);
		if (loading != null) {
			loading.showLoading();
		}
		// The anonymous callback captures loading and listener, so neither may be reassigned in
		// this method. The dialog is dismissed on both outcomes, before the listener runs, even
		// when the listener is null.
		HttpUIExecuter.execute(request, new HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean result, String msg) {
				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					// On failure the listener gets false and null, never the raw message.
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						// A TypeToken carries the generic list type, which a plain class literal
						// cannot express.
						List<SongListDTO> listSongList = JsonUtils.fromJson(msg, new TypeToken<List<SongListDTO>>() {
						}.getType());
						listener.onHttpResult(true, listSongList);
					}
				}
			}
		});
	}

	/** 获取某种分类的儿歌列表 */
	public final void getSongListByCategory(long categoryId, int offset, ExecuteResultListener<List<SongListDTO>> listener) {
		// For example, categoryId 7 with offset 0 gives "categoryId=7&offset=0&sessionKey=" plus
		// the session key.
		String args = String.format(Locale.CHINA, "categoryId=%s&offset=%s&sessionKey=%s", String.valueOf(categoryId), String.valueOf(offset),
				Uris.getSessionKey());
		// This is a GET with no body and no loading dialog, so only the listener is notified.
		GetRequest request = new GetRequest(Uris.buildRestURL("/reading/song/list/v42", args));
		HttpUIExecuter.execute(request, new HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean result, String msg) {
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						List<SongListDTO> listSongList = JsonUtils.fromJson(msg, new TypeToken<List<SongListDTO>>() {
						}.getType());
						listener.onHttpResult(true, listSongList);
					}
				}
			}
		});
	}
	/*********************************儿歌******************************************************/

	/*********************************绘本图书******************************************************/
	/** 按照关键词搜索绘本图书 */
	public final void searchBooks(String keywords, int offset, ExecuteResultListener<List<BookListDTO>> listener, LoadingHelper loading) {
		String args = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
		// As with songs, the offset rides in the query and the keywords in the POST body.
		PostRequest request = new PostRequest(Uris.buildRestURL("/reading/search/book/v42", args));
		request.setData(keywords);
		if (loading != null) {
			loading.showLoading();
		}
		HttpUIExecuter.execute(request, new HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean result, String msg) {
				if (loading != null) {
					loading.dismissLoading();
				}
				if (listener != null) {
					if (!result) {
						listener.onHttpResult(false, null);
					} else {
						List<BookListDTO> listBookList = JsonUtils.fromJson(msg, new TypeToken<List<BookListDTO>>() {
						}.getType());
						listener.onHttpResult(true, listBookList);
					}
				}
			}
		});
	}

	/*********************************播放记录、喜欢、借阅******************************************************/
	/** 播放记录的结果回调：调用方自己组请求（/reading/playrecord/v42），结果解析成 AudioPlayRecordDTO 列表 */
	public final HttpExecuteResult getPlayRecord(ExecuteResultListener<List<AudioPlayRecordDTO>> listener) {
		return new AudioPlayRecordListCallback(this, listener);
	}

	/** 喜欢的绘本的结果回调（/reading/book/favorite/v42），结果解析成 BookListDTO 列表 */
	public final HttpExecuteResult getFavoriteBook(ExecuteResultListener<List<BookListDTO>> listener) {
		return new BookListCallback3(this, listener);
	}

	/** 喜欢的儿歌的结果回调（/reading/song/favorite/v42），结果解析成 SongListDTO 列表 */
	public final HttpExecuteResult getFavoriteSong(ExecuteResultListener<List<SongListDTO>> listener) {
		return new SongListCallback2(this, listener);
	}

	/** 借阅记录的结果回调（/reading/borrowed/record/v42），结果解析成 BookBorrowedDTO 列表 */
	public final HttpExecuteResult getBorrowedHistory(ExecuteResultListener<List<BookBorrowedDTO>> listener) {
		return new BookBorrowedListCallback2(this, listener);
	}

}
