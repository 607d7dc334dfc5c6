/*
 * Requests the list of schools near a location and hands the decoded SchoolDTO list to a listener.
 * The area code, coordinates, paging offset and session key form the query string, and the
 * caller's body string is sent as the POST data. The optional loading indicator is shown before
 * HttpUIExecuter runs the request and dismissed in its callback before the listener is told the
 * outcome.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.SchoolDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SchoolApi {
    private static SchoolApi instance = null;

    private SchoolApi() {
    }
    
    public static final SchoolApi getInstance() {
        if (instance == null) {
            instance = new SchoolApi();
        }
        return instance;
    }

    	//  获取指定区域内的学校列表
	public final void fetchSchoolList(String body, String code, double longitude, double latitude, int offset,
                                      ExecuteResultListener<List<SchoolDTO>> listener, LoadingHelper loading) {
        // Parameters are appended in the order code, longitude, latitude, offset, sessionKey. With
        // code "12", longitude 116.4, latitude 39.9 and offset 0, the query starts
        // "code=12&longitude=116.4&latitude=39.9&offset=0". A null code becomes the text "null"
        // through String.valueOf.
        StringBuilder param = new StringBuilder();
		param.append(String.format(Locale.CHINA, "code=%s", String.valueOf(code)));
		param.append(String.format(Locale.CHINA, "&longitude=%s", String.valueOf(longitude)));
		param.append(String.format(Locale.CHINA, "&latitude=%s", String.valueOf(latitude)));
		param.append(String.format(Locale.CHINA, "&offset=%s", String.valueOf(offset)));
		param.append(String.format(Locale.CHINA, "&sessionKey=%s", Uris.getSessionKey()));
		
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/list/v42", param.toString()));
		

	request.setData(body);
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
					// The TypeToken preserves SchoolDTO as the element type when the JSON array is
					// decoded.
					List<SchoolDTO> data = (List<SchoolDTO>) JsonUtils.fromJson(response,
							new TypeToken<List<SchoolDTO>>() {
							}.getType());
                    listener.onHttpResult(true, data);
                }
            }
        });
    
}

}
