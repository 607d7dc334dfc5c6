package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 直接返回响应字符串的回调
 */
public final class SchoolArchiveApi$2 implements HttpUIExecuter.HttpExecuteResult {
    final SchoolArchiveApi schoolArchiveApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * The hint may be null. When it is given, it is dismissed before the listener receives the
     * result.
     */
    public SchoolArchiveApi$2(SchoolArchiveApi schoolArchiveApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
        this.schoolArchiveApi = schoolArchiveApi;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (null != loadingHelper) {
            loadingHelper.dismissLoading();
        }
        if (null != listener) {
            if (!isSuccess) {
                // A failure sends (false, null). A success passes the response string through
                // unchanged, leaving any decoding to the listener.
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
