/*
 * Sends a POST request for a verification code and reports the raw response string to a listener.
 * sendVerificationCode builds the URL with the action and the current session key as query
 * parameters, and serializes the given map as the JSON body. It then shows the loading indicator
 * and hands the request to the HTTP executor. An inline callback dismisses the indicator and
 * forwards the result.
 */
package com.torvafen.http.api;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class VerificationCodeApi {
    private static VerificationCodeApi instance = null;

    private VerificationCodeApi() {
    }

    public final static VerificationCodeApi getInstance() {
        if (instance == null) instance = new VerificationCodeApi();
        return instance;
    }


    // v1/verificationCode?action= + session
    public final void sendVerificationCode(final Map map, String action, final ExecuteResultListener<String> listener, final LoadingHelper loading) {
        // String.valueOf turns a null action into the text "null" instead of throwing. The session
        // key is read fresh on each call.
        String params = String.format(Locale.CHINA, "action=%s&sessionKey=%s", String.valueOf(action), Uris.getSessionKey());
        final URI url = Uris.buildRestURL("/v1/verificationCode/", params);
        final PostRequest req = new PostRequest(url);
        String jsonData = JsonUtils.toJson(map);
        req.setData(jsonData);
        // The indicator is shown only once the request is fully built. The callback below
        // dismisses the same helper when the result arrives.
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(req, new HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean ok, String resp) {
                if (loading != null) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!ok) {
                        listener.onHttpResult(false, null);
                    } else {
                        listener.onHttpResult(true, resp);
                    }
                }
            }
        });
    }


}
