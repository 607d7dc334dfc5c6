package com.torvafen.hedone.api;

import com.torvafen.hedone.model.AppTipResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback for an app tip request that turns the raw HTTP result into an AppTipResponse for the
 * listener.
 */
public final class AppTipApi$1 implements HttpUIExecuter.HttpExecuteResult {
    final AppTipApi api;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public AppTipApi$1(AppTipApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
            // A failed request reaches the listener as (false, null), and the body is not parsed.
            if (!success) {
                this.listener.onHttpResult(false, null);
            } else {
                AppTipResponse rsp = (AppTipResponse) JsonUtils.fromJson(result, AppTipResponse.class);
                this.listener.onHttpResult(true, rsp);
            }

        }
    }
}
