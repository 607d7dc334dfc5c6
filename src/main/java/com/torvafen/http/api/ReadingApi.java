/*
 * Groups the reading feature's HTTP calls behind one shared instance. searchSongs,
 * getSongListByCategory and searchBooks each build a query string from their arguments plus
 * Uris.getSessionKey(), wrap it in a POST or GET request, and pass it to HttpUIExecuter.execute
 * with an anonymous callback. The getPlayRecord family sends nothing and only returns a callback
 * object for a request made elsewhere. Each callback here dismisses the loader it holds, if any,
 * then reports failure to the listener as (false, null), or success as true with the response text
 * parsed by JsonUtils; the static nested classes follow that same order for other response types.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.AudioPlayRecordDTO;
import com.torvafen.http.model.BookBorrowedDTO;
import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.CartInfoResponse;
import com.torvafen.http.model.EBookHomeResponse;
import com.torvafen.http.model.ReadingSearchResponse;
import com.torvafen.http.model.RecommendGoodsDTO;
import com.torvafen.http.model.SongHomeResponse;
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
	 * Creates the single instance on the first call and returns that same object afterwards; the
	 * private constructor leaves this as the only way to obtain one from outside the class.
	 */
	public static final ReadingApi getInstance() {
		if (instance == null) {
			instance = new ReadingApi();
		}
		return instance;
	}
	/**
	 * Starts as null and is filled by the first getInstance call.
	 */
	private static ReadingApi instance  = null;
	private ReadingApi() {
	}

	/*********************************儿歌******************************************************/
	/** 按照关键词搜索儿歌 */
	public final void searchSongs(String keywords, int offset, ExecuteResultListener<List<SongListDTO>> listener, LoadingHelper loading) {
		// Builds only the query part: for offset 20 it gives "offset=20&sessionKey=" followed by
		// the current session key. The keywords go into the POST body instead.
		String args = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
		PostRequest request = new PostRequest(Uris.buildRestURL("/reading/search/song/v42", args));
		request.setData(keywords);
		// The loader is shown before the request starts and dismissed inside the callback, so it
		// closes on both success and failure.
		if (loading != null) {
			loading.showLoading();
		}
		// Nothing is returned; the result arrives only through listener, and a null listener means
		// the response is dropped after the loader closes.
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
						// The anonymous TypeToken subclass keeps the List<SongListDTO> type, so
						// the JSON array is read element by element into SongListDTO objects.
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
		// For categoryId 3 and offset 0, this gives "categoryId=3&offset=0&sessionKey=" followed
		// by the session key.
		String args = String.format(Locale.CHINA, "categoryId=%s&offset=%s&sessionKey=%s", String.valueOf(categoryId), String.valueOf(offset),
				Uris.getSessionKey());
		// A GET with no body and no loader: this method takes no LoadingHelper, so its callback
		// only forwards the result.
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
		// Uses the same query layout as searchSongs; only the path and the parsed element type
		// differ.
		String args = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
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
						// Parsed as a list of BookListDTO; a failed call skips parsing, and the
						// listener gets (false, null).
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
		// Each call returns a new callback bound to this instance; nothing runs until its
		// onHttpResult is invoked.
		return new AudioPlayRecordListCallback(this, listener);
	}

	/** 喜欢的绘本的结果回调（/reading/book/favorite/v42），结果解析成 BookListDTO 列表 */
	public final HttpExecuteResult getFavoriteBook(ExecuteResultListener<List<BookListDTO>> listener) {
		return new FavoriteBooksCallback(this, listener);
	}

	/** 喜欢的儿歌的结果回调（/reading/song/favorite/v42），结果解析成 SongListDTO 列表 */
	public final HttpExecuteResult getFavoriteSong(ExecuteResultListener<List<SongListDTO>> listener) {
		return new FavoriteSongsCallback(this, listener);
	}

	/** 借阅记录的结果回调（/reading/borrowed/record/v42），结果解析成 BookBorrowedDTO 列表 */
	public final HttpExecuteResult getBorrowedHistory(ExecuteResultListener<List<BookBorrowedDTO>> listener) {
		// As with the other factory methods, no loader is passed, so the returned callback shows
		// and hides nothing.
		return new BorrowedHistoryCallback(this, listener);
	}

	/**
	 * Parses a CartInfoResponse object. Like ReadingSearchCallback, it takes a loader from the
	 * caller and dismisses it before the listener runs, even when there is no listener.
	 */
	public static final class CartInfoCallback implements HttpExecuteResult{
	   public CartInfoCallback(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<CartInfoResponse> l) {
	    this.readingApi= readingApi;
	    this.loading= loading;
	    this.listener=l;
	  }

	  final ReadingApi readingApi;

	  final LoadingHelper loading;

	  final ExecuteResultListener<CartInfoResponse> listener;

	  public void onHttpResult(boolean result, String msg) {
	    				if (loading != null) {
						loading.dismissLoading();
					}
					if (listener != null) {
						if (!result) {
							listener.onHttpResult(false, null);
						} else {
							listener.onHttpResult(true, JsonUtils.fromJson(msg, CartInfoResponse.class));
						}
					}
	  }


	}

	/**
	 * Parses the response as a JSON array of SongListDTO, the same shape that searchSongs and
	 * getSongListByCategory read; it takes no loader.
	 */
	public static final class HotSongsCallback implements HttpExecuteResult{
	   public HotSongsCallback(ReadingApi readingApi, ExecuteResultListener<List<SongListDTO>> l) {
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
					if (listener != null) {
						if (!result) {
							listener.onHttpResult(false, null);
						} else {
							List<SongListDTO> listSongList = JsonUtils.fromJson(msg,
									new TypeToken<List<SongListDTO>>() {
									}.getType());
							listener.onHttpResult(true, listSongList);
						}
					}
	  }


	}

	/**
	 * Parses one EBookHomeResponse object; with no loader, it only forwards the outcome to the
	 * listener.
	 */
	public static final class EBookHomeCallback implements HttpExecuteResult{
	   public EBookHomeCallback(ReadingApi readingApi, ExecuteResultListener<EBookHomeResponse> l) {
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

	/**
	 * Parses one ReadingSearchResponse. The loader passed in is the one dismissed when the
	 * response arrives, so a caller that showed it gets it closed here.
	 */
	public static final class ReadingSearchCallback implements HttpExecuteResult{
	   public ReadingSearchCallback(ReadingApi readingApi, LoadingHelper loading, ExecuteResultListener<ReadingSearchResponse> l) {
	    this.readingApi= readingApi;
	    this.loading= loading;
	    this.listener=l;
	  }

	  final ReadingApi readingApi;

	  final LoadingHelper loading;

	  final ExecuteResultListener<ReadingSearchResponse> listener;

	  public void onHttpResult(boolean result, String msg) {
					if (loading != null) {
						loading.dismissLoading();
					}
					if (listener != null) {
						if (!result) {
							listener.onHttpResult(false, null);
						} else {
						 	ReadingSearchResponse response = JsonUtils.fromJson(msg, ReadingSearchResponse.class);
							listener.onHttpResult(true, response);
						}
					}
	  }


	}

	/**
	 * Reads the response as a JSON array of RecommendGoodsDTO through a TypeToken; a null listener
	 * means the text is never parsed.
	 */
	public static final class CartRecommendCallback implements HttpExecuteResult{
	   public CartRecommendCallback(ReadingApi readingApi, ExecuteResultListener<List<RecommendGoodsDTO>> l) {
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
									List<RecommendGoodsDTO> recommends = JsonUtils
											.fromJson(msg,
													new TypeToken<List<RecommendGoodsDTO>>() {
													}.getType());
									listener.onHttpResult(true, recommends);
								}
							}
	  }


	}

	/**
	 * Parses one SongHomeResponse object and passes it on with true; a failed call gives (false,
	 * null).
	 */
	public static final class SongHomeCallback implements HttpExecuteResult{
	   public SongHomeCallback(ReadingApi readingApi, ExecuteResultListener<SongHomeResponse> l) {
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

}
