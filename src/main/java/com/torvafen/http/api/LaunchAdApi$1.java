package com.torvafen.http.api;

import com.torvafen.http.model.LaunchAdResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

/**
 * Passes the response to the listener, parsed as one LaunchAdResponse object.
 */
public final class LaunchAdApi$1 implements HttpUIExecuter.HttpExecuteResult {
    final LaunchAdApi launchAdApi;
    final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public LaunchAdApi$1(LaunchAdApi launchAdApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
        this.launchAdApi = launchAdApi;
        // no loading dialog for this request
        this.loadingHelper = null;
        this.listener = executeResultListener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        // This check never passes here, because the constructor always stores null.
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }
        if (this.listener != null) {
            // On failure parsing is skipped and the listener always receives null, never the raw
            // text.
            if (!isSuccess) {
                this.listener.onHttpResult(false, null);
                return;
            }
            this.listener.onHttpResult(true, JsonUtils.fromJson(result, LaunchAdResponse.class));
        }
    }
}
