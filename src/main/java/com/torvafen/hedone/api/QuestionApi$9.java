package com.torvafen.hedone.api;

import com.torvafen.hedone.model.AnswerPlayResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析AnswerPlayResponse的回调
 */
public final class QuestionApi$9 implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public QuestionApi$9(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.questionApi = questionApi;
        // No hint is taken, so loadingHelper is always null and the dismiss branch never runs.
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
                // A failure gives (false, null). A success gives the AnswerPlayResponse parsed
                // from the response text.
                listener.onHttpResult(false, null);
            } else {
                AnswerPlayResponse hqr = JsonUtils.fromJson(result, AnswerPlayResponse.class);
                listener.onHttpResult(true, hqr);
            }
        }
    }
}
