package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Result callback that hands the raw response body to the listener unparsed. It is built without a
 * LoadingHelper.
 */
public final class TopicApi$7 implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public TopicApi$7(TopicApi paramTopicApi, HttpUIExecuter.ExecuteResultListener paramExecuteResultListener2) {
        this.topicApi = paramTopicApi;
        this.listener = paramExecuteResultListener2;
        loadingHelper = null;
    }

    @Override
    public void onHttpResult(boolean result, String resultData) {
        if (null != this.loadingHelper) {
            this.loadingHelper.dismissLoading();
        }

        if (null == this.listener) {
            return;
        }

        // On failure the listener gets null, never the body.
        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            this.listener.onHttpResult(true, resultData);
        }
    }
}
