/*
 * Delivers the reply of a teacher news menu request as a List<TeacherNewsMenuDTO> with true, or
 * false with null on failure. This happens after the optional dialog check.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TeacherNewsMenuDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherNewsMenuCallback implements HttpUIExecuter.HttpExecuteResult{
	final TeacherNewsApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<List<TeacherNewsMenuDTO>> listener;

	public TeacherNewsMenuCallback(TeacherNewsApi api,
			HttpUIExecuter.ExecuteResultListener<List<TeacherNewsMenuDTO>> l){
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
			// Kept null until a successful reply is parsed, so the failure call passes null.
			List<TeacherNewsMenuDTO> result = null;
			if(success){
				// The TypeToken keeps the TeacherNewsMenuDTO element type for the parser.
				result = JsonUtils.fromJson(content, new TypeToken<List<TeacherNewsMenuDTO>>(){}.getType());
				listener.onHttpResult(true, result);
			}else{
				listener.onHttpResult(false, result);
			}
		}
	}
}
