/*
 * Parses a successful response as one TeacherNewsIndexResponse object and hands it to the
 * listener; on failure the listener gets null instead.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.TeacherNewsIndexResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 老师首页
 */
public final class TeacherNewsIndexCallback implements HttpUIExecuter.HttpExecuteResult{
	final TeacherNewsApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<TeacherNewsIndexResponse> listener;

	public TeacherNewsIndexCallback(TeacherNewsApi api,
			HttpUIExecuter.ExecuteResultListener<TeacherNewsIndexResponse> l){
		this.api = api;
		// No dialog is attached, so nothing is dismissed when the result arrives.
		this.loadingHelper = null;
		this.listener = l;
	}

	@Override
	public final void onHttpResult(boolean success, String content){
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			TeacherNewsIndexResponse result = null;
			if(success){
				// A class literal is enough here because the target type is not generic, unlike
				// the list parsing in TeacherApi.
				result = JsonUtils.fromJson(content,TeacherNewsIndexResponse.class);
				listener.onHttpResult(true, result);
			}else{
				// result was never assigned on this path, so it is null.
				listener.onHttpResult(false, result);
			}
		}
	}
}
