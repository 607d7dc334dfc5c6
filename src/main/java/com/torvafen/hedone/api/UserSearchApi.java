/*
 * Runs a keyword search for users and passes the decoded list to the caller's listener. The offset
 * and session key go into the query string of "/search/user", and the keyword is the POST body.
 * The optional loading indicator is shown before HttpUIExecuter starts and dismissed in the
 * callback before the listener hears the result.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class UserSearchApi {
    private static UserSearchApi instance = null;

    private UserSearchApi() {
    }
    
    public static final UserSearchApi getInstance() {
        if (instance == null) {
            instance = new UserSearchApi();
        }
        return instance;
    }

    	//  用户搜索
	public final void searchUsers(String keyword, int offset,
                                  ExecuteResultListener<List<WaWaShowUserSearchDTO>> listener, LoadingHelper loading) {
        // With offset 40 the query reads "offset=40&sessionKey=" followed by the current session
        // key.
        StringBuilder param = new StringBuilder();
		param.append(String.format(Locale.CHINA, "offset=%s", String.valueOf(offset)));
		param.append(String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey()));
		
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/search/user", param.toString()));
		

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
                    // On failure nothing is parsed and the listener gets false and null.
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
					// The TypeToken preserves WaWaShowUserSearchDTO as the list element type.
					List<WaWaShowUserSearchDTO> data = (List<WaWaShowUserSearchDTO>) JsonUtils.fromJson(response,
							new TypeToken<List<WaWaShowUserSearchDTO>>() {
							}.getType());
                    listener.onHttpResult(true, data);
                }
            }
        });
    
}
 

}
