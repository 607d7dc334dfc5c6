package com.torvafen.http.api;

import com.torvafen.http.model.TopicPostDetailResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Result callback that decodes the body as a single TopicPostDetailResponse object. It is built
 * without a LoadingHelper.
 */
public final class TopicApi$2 implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public TopicApi$2(TopicApi paramTopicApi, HttpUIExecuter.ExecuteResultListener paramExecuteResultListener2) {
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

        // On failure the listener gets null and nothing is parsed.
        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            TopicPostDetailResponse postDetailResponse = JsonUtils.fromJson(resultData, TopicPostDetailResponse.class);
            this.listener.onHttpResult(true, postDetailResponse);
        }
    }
}
