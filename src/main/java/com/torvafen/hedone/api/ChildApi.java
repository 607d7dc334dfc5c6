/*
 * Fetches the children list from the server for the current session and hands the parsed result to
 * a caller's listener. A caller gets the shared instance through getInstance and calls
 * getOutsideChildren. The session key from Uris is the only query parameter. An optional loading
 * helper is shown before sending and dismissed when the callback fires. The JSON body becomes a
 * list of ChildDTO only on success.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ChildDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ChildApi {

    private ChildApi() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static final ChildApi getInstance() {
        if (instance == null) {
            instance = new ChildApi();
        }
        return instance;
    }

    private static ChildApi instance = null;

    /**
     * 获取学生信息列表
     * 
     */
    public final void getOutsideChildren(final HttpUIExecuter.ExecuteResultListener<List<ChildDTO>> listener, final LoadingHelper loading) {
        // The pattern holds only a %s, so the locale does not change the text; a key abc gives
        // sessionKey=abc.
        String filter = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/child/outside/v42", filter));
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public final void onHttpResult(boolean result, String res) {
                // Dismissal comes before the listener check, so the indicator closes even when no
                // listener was passed.
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
                    // The anonymous TypeToken subclass captures the generic List<ChildDTO> type,
                    // which a plain class literal cannot express to Gson.
                    List<ChildDTO> response = JsonUtils.fromJson(res, new TypeToken<List<ChildDTO>>() {
                    }.getType());
                    listener.onHttpResult(true, response);
                }
            }
        });
    }
}
