/*
 * Receives a request's success flag and response text, dismisses the optional loading view, then
 * passes the result to the listener. The listener gets the raw string only when success is true,
 * and null otherwise.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback2 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WalletCallback2(final WalletManager owner, final LoadingHelper loading, final HttpUIExecuter.ExecuteResultListener listener) {
        this.owner = owner;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(final boolean success, final String result) {
        // Dismissal happens before the listener call, so any UI the listener opens appears after
        // the loading view is gone.
        if (null != loading) {
            loading.dismissLoading();
        }

        if (null != listener) {
            // A null listener means nothing is reported; on failure the listener always receives
            // null, never partial text.
            if (!success) {
                 listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
