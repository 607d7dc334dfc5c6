package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.Teacher;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Delivers a parsed JSON array of teachers; without a listener nothing is parsed.
 */
public final class TeacherApi$1 implements HttpUIExecuter.HttpExecuteResult{
	final TeacherApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<List<Teacher>> listener;

	public TeacherApi$1(TeacherApi api,
			HttpUIExecuter.ExecuteResultListener<List<Teacher>> l){
		this.api = api;
		this.loadingHelper = null;
		this.listener = l;
	}

	@Override
	public final void onHttpResult(boolean success, String content){
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			List<Teacher> result = null;
			if(success){
				// The TypeToken keeps the element type so Gson yields Teacher items; failure
				// leaves null.
				result = JsonUtils.fromJson(content, new TypeToken<List<Teacher>>(){}.getType());
				listener.onHttpResult(true, result);
			}else{
				listener.onHttpResult(false, result);
			}
		}
	}
}
