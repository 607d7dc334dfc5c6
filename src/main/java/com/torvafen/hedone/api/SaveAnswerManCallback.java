/*
 * Passes a successful response string straight to the listener without parsing, or (false, null)
 * on failure. The constructor takes no loading dialog and sets that field to null.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 直接返回响应字符串的回调
 */
public final class SaveAnswerManCallback implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public SaveAnswerManCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.questionApi = questionApi;
        this.loadingHelper = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (null != loadingHelper) {
            loadingHelper.dismissLoading();
        }
        // Nothing happens when the listener is null; the response is then dropped.
        if (null != listener) {
            if (!isSuccess) {
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
