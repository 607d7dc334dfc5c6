/*
 * Passes the outcome of a class change request on without parsing it. The loading dialog, if any,
 * is closed first. The listener then gets true with the raw response string, or false with null.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;

public final class ClassChangeListener implements HttpUIExecuter.HttpExecuteResult {
    final RecruitApi recruitApi;
    final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassChangeListener(RecruitApi recruitApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
        this.recruitApi = recruitApi;
        this.loadingHelper = loadingHelper;
        this.listener = executeResultListener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }
        // With no listener the reply is dropped, but the dialog has still been closed above.
        if (this.listener != null) {
            if (!isSuccess) {
                this.listener.onHttpResult(false, null);
                return;
            }
            this.listener.onHttpResult(true, result);
        }
    }
}
