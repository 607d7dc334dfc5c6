/*
 * Supplies one lazily created LaunchAdApi and a single callback that turns the launch-ad response
 * into a LaunchAdResponse for its listener. The callback has no loading dialog, so it only
 * forwards the success flag with the parsed object, or null on failure.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.LaunchAdResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

/**
 * 启动页广告
 */
public final class LaunchAdApi {

    private LaunchAdApi() {
    }

    private static LaunchAdApi instance = null;

    public final static LaunchAdApi getInstance() {
        if (instance == null) {
            instance = new LaunchAdApi();
        }
        return instance;
    }

    /**
     * Its constructor takes no LoadingHelper and stores null, so only the listener branch of
     * onHttpResult ever has an effect.
     */
    public static final class LaunchAdCallback implements HttpUIExecuter.HttpExecuteResult {
        final LaunchAdApi launchAdApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public LaunchAdCallback(LaunchAdApi launchAdApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.launchAdApi = launchAdApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                // The object is parsed only after the success check; failure skips JsonUtils and
                // reports (false, null).
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, LaunchAdResponse.class));
            }
        }
    }
}
