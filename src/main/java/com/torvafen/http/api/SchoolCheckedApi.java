/*
 * Fetches attendance data per class for a given data range through a lazily created singleton. The
 * single request method sends a GET to /v3/school/checked with the range and the session key in
 * the query. It reports (true, List<ClassChecked>) on success and (false, null) on failure. No
 * loading dialog is shown or dismissed.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ClassChecked;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 园所微考勤相关功能
 */
public final class SchoolCheckedApi {
	private SchoolCheckedApi() {
	}
	private static SchoolCheckedApi instance = null;

	public static final SchoolCheckedApi getInstance() {
		if (instance == null)
			instance = new SchoolCheckedApi();
		return instance;
	}

    /**
     * 获取考勤班级列表
     */
    public final void getCheckedClasses(String dataRange, final ExecuteResultListener<List<ClassChecked>> listener) {
        // String.valueOf turns a null dataRange into the text null, so the query would then read
        // dataRange=null&sessionKey=...
        final String sb = String.format(Locale.CHINA, "dataRange=%s&sessionKey=%s", String.valueOf(dataRange), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v3/school/checked", sb)), new HttpExecuteResult() {

            @Override
            public void onHttpResult(boolean success, String response) {
                if (listener != null) {
                    if (!success) {
                        listener.onHttpResult(false, null);
                        return;
                    }

                    // The TypeToken keeps the ClassChecked element type for Gson.
                    List<ClassChecked> array = JsonUtils.fromJson(response, new TypeToken<List<ClassChecked>>() {}.getType());
                    listener.onHttpResult(true, array);
                }

            }
        });

    }
		
}
