/*
 * Delivers a topic search result to the listener as a TopicSearchResponse decoded from the JSON
 * body. It first dismisses the loading indicator given at construction. Failed requests are
 * reported as false with null.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TopicSearchResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TopicSearchCallback implements HttpExecuteResult {

    final TopicSearchApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<TopicSearchResponse> listener;

    public TopicSearchCallback(TopicSearchApi api, LoadingHelper loading, ExecuteResultListener<TopicSearchResponse> listener){
        this.api=api;
        this.loading=loading;
        this.listener=listener;
    }

	@Override
	public final void onHttpResult(boolean result, String response) {
		if (loading != null) {
			loading.dismissLoading();
		}
		if (listener != null) {
			if (!result) {
				listener.onHttpResult(false, null);
				return;
			}
			// The response is one object, so the class literal gives JsonUtils the target type
			// directly.
			TopicSearchResponse data = JsonUtils.fromJson(response, TopicSearchResponse.class);
			listener.onHttpResult(true, data);
		}
	}

}
