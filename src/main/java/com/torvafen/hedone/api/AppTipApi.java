/*
 * Fetches a tip for the current session with a GET request and hands the parsed AppTipResponse to
 * the caller's listener. loadAppTip builds the URL and starts the request. HttpUIExecuter later
 * calls AppTipCallback, which turns the raw body into the response object.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.AppTipResponse;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class AppTipApi {

    private static AppTipApi instance = null;

    private AppTipApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static final AppTipApi getInstance() {
        if (instance == null) {
            instance = new AppTipApi();
        }
        return instance;
    }

    /**
     * 获取给用户的提示; the listener gets the AppTipResponse.
     */
    public final void loadAppTip(HttpUIExecuter.ExecuteResultListener<AppTipResponse> listener) {
        // The session key goes into the query string; if the key is null, %s writes the text
        // "null".
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest httpRequest = new GetRequest(Uris.buildRestURLForNewAPI("/app/tip/get/v43", params));
        HttpUIExecuter.execute(httpRequest, new AppTipCallback(this, listener));
    }

    public static final class AppTipCallback implements HttpUIExecuter.HttpExecuteResult {
        final AppTipApi api;
        final LoadingHelper loadingHelper;
        /**
         * The listener has a raw type, so the compiler does not check that it accepts an
         * AppTipResponse; loadAppTip passes one that does.
         */
        final HttpUIExecuter.ExecuteResultListener listener;

        public AppTipCallback(AppTipApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // No loading dialog is shown for this request
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            if (this.listener != null) {
                // On failure the body is ignored and the listener gets false with a null response,
                // so it must not assume a non-null object.
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    AppTipResponse rsp = JsonUtils.fromJson(result, AppTipResponse.class);
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }
}
