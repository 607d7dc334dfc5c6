/*
 * Delivers the body of a topic menu request to the listener as a list of TopicMenuDTO, or false
 * with null on failure. Its reply handling matches JoinedMenuTask.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TopicMenuDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class MenuIndexCallback implements HttpUIExecuter.HttpExecuteResult {
    final TopicApi topicApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public MenuIndexCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.topicApi = topicApi;
        this.listener = listener;
        // No dialog is supplied by this constructor, so onHttpResult never dismisses one.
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

        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            // The TypeToken carries the generic element type, so each entry is read as
            // TopicMenuDTO.
            List<TopicMenuDTO> menuList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicMenuDTO>>() {
            }.getType());
            this.listener.onHttpResult(true, menuList);
        }
    }
}
