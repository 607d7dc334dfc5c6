package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherApi$2 implements HttpUIExecuter.HttpExecuteResult{
	final TeacherApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<String> listener;

	public TeacherApi$2(TeacherApi api,
			HttpUIExecuter.ExecuteResultListener<String> l){
		this.api = api;
		this.loadingHelper = null;
		this.listener = l;
	}

	/**
	 * Passes the body through unparsed on success; on failure the listener gets null even if
	 * content holds text.
	 */
	@Override
	public final void onHttpResult(boolean success, String content){
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			if(!success){
				listener.onHttpResult(false, null);
			}else{
				listener.onHttpResult(true, content);
			}
		}
	}
}
