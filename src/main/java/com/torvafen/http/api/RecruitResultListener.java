/*
 * Forwards a recruit request's reply to the listener without parsing it. On success it passes true
 * with the response string; on failure it passes false with null.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;

public final class RecruitResultListener implements HttpUIExecuter.HttpExecuteResult {
    final RecruitApi recruitApi;
    final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public RecruitResultListener(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
        this.recruitApi = recruitApi;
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
                // The failure body is discarded here, so listeners cannot read an error message
                // from it.
                this.listener.onHttpResult(false, null);
                return;
            }
            // On success the string is passed on exactly as received.
            this.listener.onHttpResult(true, result);
        }
    }
}
