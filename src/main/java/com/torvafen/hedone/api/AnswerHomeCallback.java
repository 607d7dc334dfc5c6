/*
 * Parses a successful HTTP response as JSON into an AnswerHomeResponse and hands that object to
 * the listener. On failure the listener gets false with null. No loading dialog is taken, and the
 * constructor sets that field to null.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.AnswerHomeResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析AnswerHomeResponse的回调
 */
public final class AnswerHomeCallback implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public AnswerHomeCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.questionApi = questionApi;
        this.loadingHelper = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (null != loadingHelper) {
            loadingHelper.dismissLoading();
        }
        if (null != listener) {
            if (!isSuccess) {
                listener.onHttpResult(false, null);
            } else {
                // Parsing runs before the listener is called, so the listener receives the parsed
                // object rather than the text.
                listener.onHttpResult(true, JsonUtils.fromJson(result, AnswerHomeResponse.class));
            }
        }
    }
}
