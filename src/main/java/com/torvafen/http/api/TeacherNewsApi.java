/*
 * Builds the news reply-list request and turns its JSON reply into a list for the caller.
 * getNewsReplyList puts the news id into the REST path, adds minDataId and the current session key
 * as query parameters, and runs a GET through HttpUIExecuter. Its inline callback parses
 * successful bodies and reports null on failure.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TopicPostReplyResponse;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 老师新闻相关接口
 */
public final class TeacherNewsApi {
	private TeacherNewsApi(){}
	private static TeacherNewsApi instance = null;
	public final static TeacherNewsApi getInstance(){
		if(instance == null)
			instance = new TeacherNewsApi();
		return instance;
	}

	/**
	 * 老师新闻评论列表
	 *
	 */
	public final void getNewsReplyList(long newsId, long minDataId, final HttpUIExecuter.ExecuteResultListener<List<TopicPostReplyResponse>> listener){
		// Example: newsId 42 gives /v1/teacher/news/42/reply/list.
		String restURL = "/v1/teacher/news/{newsId}/reply/list".replace("{newsId}", String.valueOf(newsId));
		// Example: minDataId 0 gives minDataId=0&sessionKey= followed by the key from Uris.
		String params = String.format(Locale.CHINA, "minDataId=%s&sessionKey=%s", String.valueOf(minDataId), Uris.getSessionKey());

		HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(restURL, params)), new HttpUIExecuter.HttpExecuteResult(){
			@Override
			public final void onHttpResult(boolean success, String content){
				if(listener != null){
					if(!success){
						listener.onHttpResult(false, null);
					}else{
						List<TopicPostReplyResponse> result = null;
						// A TypeToken is needed to keep the element type of the list for Gson.
						result = JsonUtils.fromJson(content, new TypeToken<List<TopicPostReplyResponse>>(){}.getType());
						listener.onHttpResult(true, result);
					}
				}
			}
		});
	}

}
