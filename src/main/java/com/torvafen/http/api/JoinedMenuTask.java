/*
 * Receives the reply of a topic menu request and closes the caller's loading dialog if one was
 * given. It then delivers the body parsed as a list of TopicMenuDTO. A failed request delivers
 * false and null.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TopicMenuDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class JoinedMenuTask implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public JoinedMenuTask(TopicApi topicApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
        this.topicApi = topicApi;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean result, String resultData) {
        if (null != this.loadingHelper) {
            this.loadingHelper.dismissLoading();
        }

        // The null check comes after the dismiss, so the dialog closes even when nobody listens
        // for the result.
        if (null == this.listener) {
            return;
        }

        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            // The TypeToken supplies the full List<TopicMenuDTO> type to the parser.
            List<TopicMenuDTO> menuList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicMenuDTO>>() {
            }.getType());
            this.listener.onHttpResult(true, menuList);
        }
    }
}
