package com.torvafen.hedone.api;

import com.torvafen.hedone.model.BookLibraryDTO;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 阅读馆相关
 */
public final class BookLibraryApi {
    private static BookLibraryApi instance = null;

    private BookLibraryApi() {
    }

    /**
     * 单例
     */
    public static final BookLibraryApi getInstance() {
        if (instance == null) instance = new BookLibraryApi();
        return instance;
    }

    /**
     * 获取阅读馆详情
     */
    public final void getBookLibraryDetail(long l, final HttpUIExecuter.ExecuteResultListener<BookLibraryDTO> listener,
                                           final LoadingHelper loadingHelper) {
        // The {bookLibraryId} placeholder is replaced with the id's decimal text before the URL is
        // built; id 42 gives ".../detail/get/v43/42".
        final String str = "/school/microwebsite/booklibrary/detail/get/v43/{bookLibraryId}";
        final StringBuilder sb = new StringBuilder();
        sb.append(l);
        // The current session key is sent as the query string "sessionKey=...".
        GetRequest getRequest = new GetRequest(Uris.buildRestURLForNewAPI(
                str.replace("{bookLibraryId}", sb.toString()),
                String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey())));
        // Loading is shown before the request and dismissed first in the callback, on both success
        // and failure.
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(getRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean success, String obj) {
                if (loadingHelper != null) {
                    loadingHelper.dismissLoading();
                }
                // With a null listener the loading box is still dismissed and the response is
                // dropped.
                if (listener != null) {
                    if (!success) {
                        // A failed request always reports a null DTO.
                        listener.onHttpResult(false, null);
                    } else {
                        BookLibraryDTO bookLibraryDTO =
                                JsonUtils.fromJson(obj, BookLibraryDTO.class);
                        listener.onHttpResult(true, bookLibraryDTO);
                    }
                }
            }
        });
    }

}
