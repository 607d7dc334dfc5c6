/*
 * Sends keyword searches for child records to two endpoints, one general and one limited to
 * records related to the current user, and hands the decoded list to a listener. Both methods
 * follow the same path. They put the offset and session key in the query string and the keyword in
 * the POST body, show the optional loading indicator, and pass the request to HttpUIExecuter. Its
 * callback dismisses the indicator, then reports success with a parsed list or failure with null.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WaWaShowMineSearchDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ChildRecordSearchApi {
    /**
     * Created by getInstance on first use and reused for every later call.
     */
    private static ChildRecordSearchApi instance = null;

    private ChildRecordSearchApi() {
    }
    
    public static final ChildRecordSearchApi getInstance() {
        if (instance == null) {
            instance = new ChildRecordSearchApi();
        }
        return instance;
    }

    	//  宝贝动态搜索
	public final void searchChildRecords(String keyword, int offset,
                                         ExecuteResultListener<List<WaWaShowMineSearchDTO>> listener, LoadingHelper loading) {
        // For offset 20 the query string becomes "offset=20&sessionKey=" followed by the current
        // session key; the keyword is not part of it and travels in the request body.
        StringBuilder param = new StringBuilder();
		param.append(String.format(Locale.CHINA, "offset=%s", String.valueOf(offset)));
		param.append(String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey()));
		
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/childrecord", param.toString()));
		

	request.setData(keyword);
        if (loading != null) {
            // Shown before the request starts, so the callback's dismissLoading has a matching
            // show.
            loading.showLoading();
        }

        HttpUIExecuter.execute(request, new HttpExecuteResult() {

	@Override
	public final void onHttpResult(boolean result, String response) {
                if (loading != null) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    // On failure the listener receives false and null, and the response is not
                    // parsed.
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
					// The TypeToken keeps the element type that erasure would drop, so the JSON
					// array is decoded as WaWaShowMineSearchDTO entries.
					List<WaWaShowMineSearchDTO> data = (List<WaWaShowMineSearchDTO>) JsonUtils.fromJson(response,
							new TypeToken<List<WaWaShowMineSearchDTO>>() {
							}.getType());
                    listener.onHttpResult(true, data);
                }
            }
        });
    
}
 
	
	//  宝贝动态搜索（我相关的）
	public final void searchMyChildRecords(String keyword, int offset,
                                           ExecuteResultListener<List<WaWaShowMineSearchDTO>> listener, LoadingHelper loading) {
        // Same steps as searchChildRecords except for the endpoint path, so a change to one
        // usually belongs in both.
        StringBuilder param = new StringBuilder();
		param.append(String.format(Locale.CHINA, "offset=%s", String.valueOf(offset)));
		param.append(String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey()));
		
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/mychildrecord", param.toString()));
		

	request.setData(keyword);
        if (loading != null) {
            loading.showLoading();
        }

        HttpUIExecuter.execute(request, new HttpExecuteResult() {

	@Override
	public final void onHttpResult(boolean result, String response) {
                if (loading != null) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
					List<WaWaShowMineSearchDTO> data = (List<WaWaShowMineSearchDTO>) JsonUtils.fromJson(response,
							new TypeToken<List<WaWaShowMineSearchDTO>>() {
							}.getType());
                    listener.onHttpResult(true, data);
                }
            }
        });
    
}
 

}
