/*
 * Provides one lazily created instance that sends HTTP GET requests for reading-library data and
 * turns the response text into results for a caller-supplied listener. getBookLibraryDetail builds
 * the request URL and may show a loading indicator, then hands an anonymous callback to
 * HttpUIExecuter. That callback and each nested callback class follow the same steps: dismiss the
 * loading helper if there is one, then report a failure as (false, null) or pass a success result.
 * Each class turns the body into a different shape: a MicroWebsiteResponse, a RecruitChildDTO
 * list, a StringUtils.parse result, or the unchanged string. The listener and the loading helper
 * may each be null, and every callback checks both before use.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.BookLibraryDTO;
import com.torvafen.hedone.model.MicroWebsiteResponse;
import com.torvafen.hedone.model.RecruitChildDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 阅读馆相关
 */
public final class BookLibraryApi {
    /**
     * Holds the one shared instance; it stays null until getInstance is first called.
     */
    private static BookLibraryApi instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private BookLibraryApi() {
    }

    /**
     * 单例
     */
    public static final BookLibraryApi getInstance() {
        // The instance is created on the first call, not when the class loads, and later calls
        // return that same object.
        if (instance == null) instance = new BookLibraryApi();
        return instance;
    }

    /**
     * 获取阅读馆详情
     */
    public final void getBookLibraryDetail(long bookLibraryId, final HttpUIExecuter.ExecuteResultListener<BookLibraryDTO> listener,
                                           final LoadingHelper loadingHelper) {
        // The placeholder is replaced by the id's decimal text, so an id of 42 gives
        // "/school/microwebsite/booklibrary/detail/get/v43/42".
        final String pathTemplate = "/school/microwebsite/booklibrary/detail/get/v43/{bookLibraryId}";
        final StringBuilder sb = new StringBuilder();
        // Appending the long to the StringBuilder turns it into decimal text for the path
        // substitution.
        sb.append(bookLibraryId);
        // The query string carries the current session key as "sessionKey=<key>", read when the
        // request is built.
        GetRequest getRequest = new GetRequest(Uris.buildRestURLForNewAPI(
                pathTemplate.replace("{bookLibraryId}", sb.toString()),
                String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey())));
        // The indicator is shown before the request starts so it stays up while waiting; the
        // callback below is the only place it is dismissed.
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(getRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean success, String response) {
                // The indicator is dismissed on both success and failure, before the listener
                // runs.
                if (loadingHelper != null) {
                    loadingHelper.dismissLoading();
                }
                if (listener != null) {
                    // On failure the listener always gets a null result, so listeners must handle
                    // null.
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        // On success the body is parsed as JSON into a BookLibraryDTO before being
                        // passed on with true.
                        BookLibraryDTO bookLibraryDTO =
                                JsonUtils.fromJson(response, BookLibraryDTO.class);
                        listener.onHttpResult(true, bookLibraryDTO);
                    }
                }
            }
        });
    }

    /**
     * 请求回调：关闭加载框，成功时解析为 MicroWebsiteResponse
     */
    public static final class SchoolHomeCallback
        implements HttpUIExecuter.HttpExecuteResult
    {
        final BookLibraryApi api;
        final LoadingHelper loadingHelper;
        /**
         * The listener has a raw type, so the parsed result reaches it as an untyped object.
         */
        final HttpUIExecuter.ExecuteResultListener listener;

        public SchoolHomeCallback(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String response)
        {
            // The helper is dismissed first, whatever the outcome, before the listener is told.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null)
            {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    this.listener.onHttpResult(true, JsonUtils.fromJson(response, MicroWebsiteResponse.class));
                }
            }
        }
    }

    /**
     * 请求回调：关闭加载框，成功时解析为 RecruitChildDTO 列表
     */
    public static final class RecruitChildrenCallback
        implements HttpUIExecuter.HttpExecuteResult
    {
        final BookLibraryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RecruitChildrenCallback(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String response)
        {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null)
            {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // The TypeToken subclass keeps the generic element type, so the JSON array is
                    // built into RecruitChildDTO elements.
                    List list = JsonUtils.fromJson(response, new TypeToken<List<RecruitChildDTO>>() {}.getType());
                    this.listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 请求回调：成功时将结果交给 StringUtils 解析
     */
    public static final class IdResultCallback
        implements HttpUIExecuter.HttpExecuteResult
    {
        final BookLibraryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public IdResultCallback(BookLibraryApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // No loading helper is taken here; the field is fixed to null, so the dismiss step in
            // onHttpResult never runs for this class.
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String response)
        {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null)
            {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // On success the listener gets whatever StringUtils.parse returns for the
                    // response text.
                    this.listener.onHttpResult(true, StringUtils.parse(response));
                }
            }
        }
    }

    /**
     * 请求回调：关闭加载框并原样返回结果字符串
     */
    public static final class RawResultWithLoadingCallback
        implements HttpUIExecuter.HttpExecuteResult
    {
        final BookLibraryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultWithLoadingCallback(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String response)
        {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // The body is passed on unchanged, so the listener does its own parsing.
                    this.listener.onHttpResult(true, response);
                }
            }
        }
    }

    /**
     * 请求回调：原样返回结果字符串
     */
    public static final class RawResultCallback
        implements HttpUIExecuter.HttpExecuteResult
    {
        final BookLibraryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallback(BookLibraryApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // As with IdResultCallback, the loading helper is always null here, so only the
            // listener is notified.
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String response)
        {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null)
            {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // On success the raw response string is delivered as is.
                    this.listener.onHttpResult(true, response);
                }
            }
        }
    }

}
