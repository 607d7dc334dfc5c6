/*
 * Converts a response into a single TopicPostReplyResponse for a listener, the one-item
 * counterpart of the list that TeacherNewsApi.getNewsReplyList parses.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.TopicPostReplyResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TopicPostReplyCallback implements HttpUIExecuter.HttpExecuteResult{
	final TeacherNewsApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<TopicPostReplyResponse> listener;

	public TopicPostReplyCallback(TeacherNewsApi api,
			HttpUIExecuter.ExecuteResultListener<TopicPostReplyResponse> l){
		this.api = api;
		// The constructor leaves loadingHelper null, so the dismiss step never runs.
		this.loadingHelper = null;
		this.listener = l;
	}

	@Override
	public final void onHttpResult(boolean success, String content){
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			TopicPostReplyResponse result = null;
			if(success){
				// The class literal tells the JSON parser the exact target type.
				result = JsonUtils.fromJson(content,TopicPostReplyResponse.class);
				listener.onHttpResult(true, result);
			}else{
				// Failure reports false with the still-null result.
				listener.onHttpResult(false, result);
			}
		}
	}
}
