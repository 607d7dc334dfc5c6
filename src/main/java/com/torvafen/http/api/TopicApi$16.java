package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TopicPostListDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Result callback that decodes the body as a JSON array of TopicPostListDTO for the listener. It
 * is built without a LoadingHelper.
 */
public final class TopicApi$16 implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public TopicApi$16(TopicApi paramTopicApi, HttpUIExecuter.ExecuteResultListener paramExecuteResultListener) {
        this.topicApi = paramTopicApi;
        this.listener = paramExecuteResultListener;
        loadingHelper = null;
    }

    @Override
    public void onHttpResult(boolean result, String resultData) {
        if (null != this.loadingHelper) {
            this.loadingHelper.dismissLoading();
        }

        // A null listener ends the callback quietly.
        if (null == this.listener) {
            return;
        }

        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            // The TypeToken keeps the List element type at runtime for Gson.
            List<TopicPostListDTO> momentList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicPostListDTO>>() {
            }.getType());

            this.listener.onHttpResult(true, momentList);
        }
    }
}
