/*
 * Sends a keyword search for children to "/search/child" and passes the decoded list to the
 * caller's listener. The offset and session key go in the query string and the keyword in the POST
 * body. The optional loading indicator is shown before the request and dismissed in the callback
 * before the listener hears the outcome. One shared instance is reached through getInstance.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WaWaShowChildSearchDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ChildSearchApi {
    private static ChildSearchApi instance = null;

    private ChildSearchApi() {
    }
    
    public static final ChildSearchApi getInstance() {
        if (instance == null) {
            instance = new ChildSearchApi();
        }
        return instance;
    }

    	//  宝贝搜索
	public final void searchChildren(String keyword, int offset,
                                     ExecuteResultListener<List<WaWaShowChildSearchDTO>> listener, LoadingHelper loading) {
        // For offset 0 the query is "offset=0&sessionKey=" plus the current session key.
        StringBuilder param = new StringBuilder();
		param.append(String.format(Locale.CHINA, "offset=%s", String.valueOf(offset)));
		param.append(String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey()));
		
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/child", param.toString()));
		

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
                    // Failure skips parsing and reports false with null data.
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
					// The TypeToken subclass preserves the list's element type for decoding.
					List<WaWaShowChildSearchDTO> data = (List<WaWaShowChildSearchDTO>) JsonUtils.fromJson(response,
							new TypeToken<List<WaWaShowChildSearchDTO>>() {
							}.getType());
                    listener.onHttpResult(true, data);
                }
            }
        });
    
}
 

}
