/*
 * Sends picture-book requests and holds several callbacks that convert raw HTTP results for
 * listeners. getBookDetail issues a GET for one book and parses a PictureBookDetailResponse.
 * getBorrowHistory issues a PUT keyed by child and book and parses one BorrowBookHistory. The
 * nested callbacks share one shape: hide a loading helper if one is set, then on a true flag parse
 * or forward the body, and otherwise send false with null. None of these paths shows a loading
 * indicator, and the class keeps only its lazily created instance.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.BorrowBookHistory;
import com.torvafen.http.model.PictureBookDetailResponse;
import com.torvafen.http.model.PictureBookVip;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 绘本相关的请求
 */
public final class PictureBookRequests {

    /**
     * 本类的单例对象
     */
    private static PictureBookRequests instance = null;

    /**
     * 私有构造函数，不允许外部新建
     */
    private PictureBookRequests() {
    }

    /**
     * 获取本类的单例对象
     *
     * @return 本类的单例对象
     */
    public final static PictureBookRequests getInstance() {
        // Created on the first call and shared by every later caller.
        if (instance == null) {
            instance = new PictureBookRequests();
        }
        return instance;
    }

    /**
     * 获取绘本详细（含正文）
     *
     * @param bookId   绘本ID
     * @param listener 请求结果回调函数
     */
    public final void getBookDetail(long bookId, final ExecuteResultListener<PictureBookDetailResponse> listener) {
        // For bookId 5 the path becomes "/v4/book/5/detailed".
        String urlSegment = "/v4/book/{bookId}/detailed".replace("{bookId}", String.valueOf(bookId));
        // The session key is the only query parameter.
        String urlQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(urlSegment, urlQuery));
        // Unlike ChildCheckRequests, nothing is shown or hidden around this request.
        HttpUIExecuter.execute(request, new HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isNetworkError, String result) {
                // 处理返回的结果
                if (listener != null) {
                    // A false flag gives the listener false and null. A true flag parses the body
                    // as one object with a class token.
                    if (!isNetworkError) {// 网络请求失败
                        listener.onHttpResult(false, null);
                    } else {// 网络请求成功
                        PictureBookDetailResponse response = JsonUtils.fromJson(result, PictureBookDetailResponse.class);
                        listener.onHttpResult(true, response);
                    }
                }
            }
        });
    }

    /**
     * 获取指定绘本的借阅历史
     *
     * @param id       孩子ID
     * @param bookId   绘本ID
     * @param listener 请求结果回调函数
     */
    public final void getBorrowHistory(long id, long bookId, final ExecuteResultListener<BorrowBookHistory> listener) {
        // The first argument fills the {childId} slot: id 3 and bookId 5 give
        // "/v4/book/3/borrow/5".
        String urlSegment = "/v4/book/{childId}/borrow/{bookId}".replace("{childId}", String.valueOf(id)).replace("{bookId}", String.valueOf(bookId));
        String urlQuery = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        // This call is sent as a PUT, not a GET, with the session key in the query.
        PutRequest request = new PutRequest(Uris.buildRestURL(urlSegment, urlQuery));
        HttpUIExecuter.execute(request, new HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean isNetworkError, String result) {
                // 处理返回的结果
                if (listener != null) {
                    if (!isNetworkError) {// 网络请求失败
                        listener.onHttpResult(false, null);
                    } else {// 网络请求成功
                        // Parsed as one BorrowBookHistory, whereas ChildBorrowHistoryCallback
                        // parses a list of them.
                        BorrowBookHistory bookHistory = JsonUtils.fromJson(result, BorrowBookHistory.class);
                        listener.onHttpResult(true, bookHistory);
                    }
                }
            }
        });
    }

    /**
     * 获取VIP用户的绘本信息列表回调函数
     */
    public static final class ClassVipsCallback implements HttpExecuteResult {

        final PictureBookRequests requests;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;

        /**
         * No loading helper is taken, and the field is set to null, so the dismiss step below does
         * nothing.
         */
        public ClassVipsCallback(PictureBookRequests requests, ExecuteResultListener listener) {
            this.requests = requests;
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean isNetworkError, String result) {
            // 隐藏正在加载中的对话框
            if (loadingHelper != null) {
                loadingHelper.dismissLoading();
            }
            // 处理返回的结果
            if (listener != null) {
                if (!isNetworkError) {// 网络请求失败
                    listener.onHttpResult(false, null);
                } else {// 网络请求成功
                    // The TypeToken subclass keeps the PictureBookVip element type for
                    // JsonUtils.fromJson.
                    java.lang.reflect.Type type = new TypeToken<List<PictureBookVip>>() {
                    }.getType();
                    List<PictureBookVip> bookList = JsonUtils.fromJson(result, type);

                    listener.onHttpResult(true, bookList);
                }
            }
        }
    }

    /**
     * 获取孩子的借阅历史记录列表请求的回调函数
     */
    public static final class ChildBorrowHistoryCallback implements HttpExecuteResult {

        final PictureBookRequests requests;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;

        /**
         * Same construction as ClassVipsCallback: a requests reference and a listener, with no
         * loading helper.
         */
        public ChildBorrowHistoryCallback(PictureBookRequests requests, ExecuteResultListener listener) {
            this.requests = requests;
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean isNetworkError, String result) {
            // 隐藏正在加载中的对话框
            if (loadingHelper != null) {
                loadingHelper.dismissLoading();
            }
            // 处理返回的结果
            if (listener != null) {
                if (!isNetworkError) {// 网络请求失败
                    listener.onHttpResult(false, null);
                } else {// 网络请求成功
                    // The body is expected to be a JSON array of borrow-history entries, and the
                    // listener receives the parsed list.
                    java.lang.reflect.Type type = new TypeToken<List<BorrowBookHistory>>() {
                    }.getType();
                    List<BorrowBookHistory> bookHistoryList = JsonUtils.fromJson(result, type);

                    listener.onHttpResult(true, bookHistoryList);
                }
            }
        }
    }

    /**
     * 直通的请求回调函数
     */
    public static final class BorrowInviteCallback implements HttpExecuteResult {

        final PictureBookRequests requests;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;

        /**
         * No loading helper is kept, matching the other nested callbacks.
         */
        public BorrowInviteCallback(PictureBookRequests requests, ExecuteResultListener listener) {
            this.requests = requests;
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean isNetworkError, String result) {
            // 隐藏正在加载中的对话框
            if (loadingHelper != null) {
                loadingHelper.dismissLoading();
            }
            // 处理返回的结果
            if (listener != null) {
                // On a true flag the raw body is forwarded unparsed, the same as in the top-level
                // pass-through callbacks.
                if (!isNetworkError) {// 网络请求失败
                    listener.onHttpResult(false, null);
                } else {// 网络请求成功
                    listener.onHttpResult(true, result);
                }
            }
        }
    }
}
