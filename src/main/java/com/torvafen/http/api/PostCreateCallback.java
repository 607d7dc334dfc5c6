/*
 * Forwards the result of a post create request. After closing the loading dialog, if one was
 * passed, the listener gets true with the unparsed response string, or false with null.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class PostCreateCallback implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public PostCreateCallback(TopicApi topicApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
        this.topicApi = topicApi;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean result, String resultData) {
        if (null != this.loadingHelper) {
            this.loadingHelper.dismissLoading();
        }

        // Without a listener the reply is dropped; only the dialog step above has run.
        if (null == this.listener) {
            return;
        }

        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            this.listener.onHttpResult(true, resultData);
        }
    }
}
