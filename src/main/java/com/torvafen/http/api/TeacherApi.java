/*
 * Groups response callbacks for teacher endpoints behind a lazily created singleton.
 * TeachersCreatedCallback parses a successful body as a JSON array of Teacher objects, while
 * TeacherDeletedCallback passes the body through as a string. Both report failure to their
 * listener with a null result and do nothing when the listener is null.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.Teacher;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 老师相关接口
 */
public final class TeacherApi {
	private TeacherApi(){}
	private static TeacherApi instance = null;
	public final static TeacherApi getInstance(){
		// Created on the first call; later calls return the same object.
		if(instance == null)
			instance = new TeacherApi();
		return instance;
	}

	public static final class TeachersCreatedCallback implements HttpUIExecuter.HttpExecuteResult{
		final TeacherApi api;
		final LoadingHelper loadingHelper;
		final HttpUIExecuter.ExecuteResultListener<List<Teacher>> listener;

		public TeachersCreatedCallback(TeacherApi api,
				HttpUIExecuter.ExecuteResultListener<List<Teacher>> l){
			this.api = api;
			// No dialog is attached, so the dismiss branch is skipped.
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
					// The anonymous TypeToken subclass keeps the generic type List<Teacher> at run
					// time, which a plain class literal would lose to erasure.
					result = JsonUtils.fromJson(content, new TypeToken<List<Teacher>>(){}.getType());
					listener.onHttpResult(true, result);
				}else{
					// result is still null on this path, so failure always delivers null.
					listener.onHttpResult(false, result);
				}
			}
		}
	}

	public static final class TeacherDeletedCallback implements HttpUIExecuter.HttpExecuteResult{
		final TeacherApi api;
		final LoadingHelper loadingHelper;
		final HttpUIExecuter.ExecuteResultListener<String> listener;

		public TeacherDeletedCallback(TeacherApi api,
				HttpUIExecuter.ExecuteResultListener<String> l){
			this.api = api;
			// As above, this callback has no dialog to dismiss.
			this.loadingHelper = null;
			this.listener = l;
		}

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
}
