/*
 * Parses the reply of a teacher news request into List<TeacherNewsDTO> for the listener. When the
 * request failed, the listener gets false and a null list.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TeacherNewsDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherNewsListCallback implements HttpUIExecuter.HttpExecuteResult{
	final TeacherNewsApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<List<TeacherNewsDTO>> listener;

	public TeacherNewsListCallback(TeacherNewsApi api,
			HttpUIExecuter.ExecuteResultListener<List<TeacherNewsDTO>> l){
		this.api = api;
		// No dialog is attached, so the dismiss check below does nothing for this class.
		this.loadingHelper = null;
		this.listener = l;
	}

	@Override
	public final void onHttpResult(boolean success, String content){
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			// Starts as null so the failure branch can pass it unchanged.
			List<TeacherNewsDTO> result = null;
			if(success){
				result = JsonUtils.fromJson(content, new TypeToken<List<TeacherNewsDTO>>(){}.getType());
				listener.onHttpResult(true, result);
			}else{
				listener.onHttpResult(false, result);
			}
		}
	}
}
