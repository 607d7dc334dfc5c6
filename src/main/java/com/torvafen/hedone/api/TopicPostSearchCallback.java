/*
 * Turns a topic post search response into a List<TopicPostSearchDTO>. It dismisses the loading
 * indicator supplied at construction. It then reports failure as false with null, or success with
 * the decoded list.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.TopicPostSearchDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TopicPostSearchCallback implements HttpExecuteResult {

    final TopicPostSearchApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<List<TopicPostSearchDTO>> listener;

    public TopicPostSearchCallback(TopicPostSearchApi api, LoadingHelper loading, ExecuteResultListener<List<TopicPostSearchDTO>> listener){
        this.api=api;
        this.loading=loading;
        this.listener=listener;
    }

	@Override
	public final void onHttpResult(boolean result, String response) {
		// Runs even without a listener, so the indicator is cleared on every result.
		if (loading != null) {
			loading.dismissLoading();
		}
		if (listener != null) {
			if (!result) {
				listener.onHttpResult(false, null);
				return;
			}
			// The TypeToken keeps the element type, so the array entries are built as
			// TopicPostSearchDTO objects.
			List<TopicPostSearchDTO> data = (List<TopicPostSearchDTO>) JsonUtils.fromJson(response,
					new TypeToken<List<TopicPostSearchDTO>>() {
					}.getType());
			listener.onHttpResult(true, data);
		}
	}

}
